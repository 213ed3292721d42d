/*
 * Demo fragment that fills its text view with a random colour and prints that colour's hex code on
 * each refresh.
 */
package com.sellevik.p2psbase.demo;

import android.graphics.Color;
import android.widget.TextView;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseFragment;

import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 演示页里的 Fragment：显示一块随机颜色和它的色值
 */
public class TestFragment extends BaseFragment {

    private static final Random RANDOM = new Random();

    /**
     * 随机颜色，形如 "#3A7FC2"
     */
    public static String getRandColor() {
        // Each channel is 0 to 255, and %02X pads it to two upper-case hex digits, so 10 becomes
        // 0A and the string is always seven characters.
        return String.format(Locale.US, "#%02X%02X%02X", RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
    }

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_test;
    }

    @Override
    public void prepareFragment() {
    }

    @Override
    public void refreshFragment() {
        String color = getRandColor();
        TextView colorView = f(R.id.tv_test_color);
        // parseColor accepts this #RRGGBB form, so getRandColor's output always parses.
        colorView.setBackgroundColor(Color.parseColor(color));
        colorView.setText(color);
    }

    /**
     * The map is ignored; this behaves exactly like the plain refresh.
     */
    @Override
    public void refreshFragment(Map<String, Object> map) {
        refreshFragment();
    }
}
