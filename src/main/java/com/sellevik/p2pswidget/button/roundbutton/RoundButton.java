/*
 * Builds a rounded-rectangle background once in the constructor, with one shape per state. The
 * disabled shape uses half alpha, the pressed shape is darkened by a ratio, and the normal shape
 * uses the colours as given. Text and other button behaviour come from AppCompatButton.
 */
package com.sellevik.p2pswidget.button.roundbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.sellevik.p2pswidget.R;

/**
 * 圆角按钮：背景为圆角矩形，可设填充色和描边；按下时填充色按 btnPressedRatio 变暗，不可用时半透明。
 */
public class RoundButton extends AppCompatButton {

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundButton);
        int solidColor = a.getColor(R.styleable.RoundButton_btnSolidColor, Color.TRANSPARENT);
        int strokeColor = a.getColor(R.styleable.RoundButton_btnStrokeColor, Color.TRANSPARENT);
        int strokeWidth = a.getDimensionPixelSize(R.styleable.RoundButton_btnStrokeWidth, 0);
        float cornerRadius = a.getDimension(R.styleable.RoundButton_btnCornerRadius, 0);
        float pressedRatio = a.getFloat(R.styleable.RoundButton_btnPressedRatio, 0.8f);
        a.recycle();

        // StateListDrawable uses the first entry whose states match. Disabled is listed before
        // pressed, so a pressed disabled button still looks disabled, and the empty state set goes
        // last as the fallback.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled},
                shape(withAlpha(solidColor, 0.5f), withAlpha(strokeColor, 0.5f), strokeWidth, cornerRadius));
        background.addState(new int[]{android.R.attr.state_pressed},
                shape(darker(solidColor, pressedRatio), darker(strokeColor, pressedRatio), strokeWidth, cornerRadius));
        background.addState(new int[]{}, shape(solidColor, strokeColor, strokeWidth, cornerRadius));
        setBackground(background);
    }

    private static GradientDrawable shape(int solidColor, int strokeColor, int strokeWidth, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        drawable.setCornerRadius(cornerRadius);
        // A zero width, the default, leaves the shape without an outline.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * Scales each colour channel and keeps alpha; with ratio 0.8, rgb(200,100,50) becomes
     * rgb(160,80,40). A transparent colour stays transparent.
     */
    private static int darker(int color, float ratio) {
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * ratio),
                (int) (Color.green(color) * ratio), (int) (Color.blue(color) * ratio));
    }

    private static int withAlpha(int color, float ratio) {
        // Keeps the RGB bits and scales only alpha, truncating: opaque 255 at 0.5 becomes 127.
        return (color & 0x00FFFFFF) | ((int) (Color.alpha(color) * ratio) << 24);
    }
}
