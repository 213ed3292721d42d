/*
 * Builds a radio-group dialog and turns the checked buttons into string codes for a listener.
 * onCreate inflates the layout, makes the window background transparent and binds cancel and OK to
 * onClick. setDialogClickListener is chainable and can be called before or after show, since
 * onClick reads the field at click time. The listener receives the dialog itself and is left to
 * dismiss it.
 */
package com.sellevik.p2pswidget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnDialogItemListener2;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks which cached assistant messages to clear. OK reports a map with select_range ("1" images,
 * "2" text, "3" all) and select_time ("0", "1", "2" keep the last 3, 7 or 30 days, "3" keeps
 * nothing); it reports false while no range is chosen. Cancel only closes.
 */
public class ClearCacheDialog extends AppCompatDialog implements View.OnClickListener {

    private OnDialogItemListener2 mListener;
    private RadioGroup mRgRange;
    private RadioGroup mRgTime;

    public ClearCacheDialog(Context context) {
        super(context);
        // Requesting a window feature must happen before setContentView, which runs later in
        // onCreate, so the constructor is where the title bar is removed.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public ClearCacheDialog setDialogClickListener(OnDialogItemListener2 listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear_cache_widget_core);
        if (getWindow() != null) {
            // Replaces the window's default background, so only the inflated layout draws the
            // dialog's shape.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mRgRange = findViewById(R.id.rg_widget_core_clear_range);
        mRgTime = findViewById(R.id.rg_widget_core_clear_time);
        findViewById(R.id.tv_widget_core_clear_cancel).setOnClickListener(this);
        findViewById(R.id.tv_widget_core_clear_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_widget_core_clear_cancel) {
            dismiss();
            return;
        }
        // Every click that is not cancel counts as OK. With no range checked,
        // getCheckedRadioButtonId gives -1, rangeValue returns "" and the listener gets false with
        // select_range "" in the map.
        String range = rangeValue(mRgRange.getCheckedRadioButtonId());
        Map<String, Object> map = new HashMap<>();
        map.put("select_range", range);
        map.put("select_time", timeValue(mRgTime.getCheckedRadioButtonId()));
        if (mListener != null) {
            // The dialog stays open here; closing it is up to the listener.
            mListener.onClick(this, range.length() > 0, map);
        } else {
            dismiss();
        }
    }

    /**
     * Maps a checked button id to the range code. -1 (nothing checked) and any other id fall
     * through to the empty string.
     */
    private static String rangeValue(int id) {
        if (id == R.id.rb_widget_core_clear_range_img) {
            return "1";
        } else if (id == R.id.rb_widget_core_clear_range_text) {
            return "2";
        } else if (id == R.id.rb_widget_core_clear_range_all) {
            return "3";
        }
        return "";
    }

    /**
     * Unlike the range, there is no empty result: no checked button, or any other id, maps to "3".
     */
    private static String timeValue(int id) {
        if (id == R.id.rb_widget_core_clear_time_3) {
            return "0";
        } else if (id == R.id.rb_widget_core_clear_time_7) {
            return "1";
        } else if (id == R.id.rb_widget_core_clear_time_30) {
            return "2";
        }
        return "3";
    }
}
