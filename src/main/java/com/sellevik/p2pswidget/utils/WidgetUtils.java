/*
 * Builds one styled TextView for each report table cell. Padding, minimum height and text size are
 * set in dp or sp units, and a bordered background uses its fill to mark title cells. An optional
 * text colour and tap handler are applied last. The layout params are LinearLayout ones, so the
 * given width and height only take effect in a LinearLayout parent.
 */
package com.sellevik.p2pswidget.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Builds the cells of the scrollable report tables.
 */
public class WidgetUtils {

    /**
     * One table cell showing text. width and height are pixels or layout constants (-1 fills the
     * parent); a title cell is bold on a grey ground. style may give "color", a colour resource
     * for the text; listener, when given, handles taps on the cell.
     */
    public static View getItem(Context context, int width, int height, String text, boolean isTitle,
                               Map<String, Object> style, View.OnClickListener listener) {
        TextView cell = new TextView(context);
        cell.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        int padding = ToolsUtils.dp2px(context, 6);
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight(ToolsUtils.dp2px(context, 40));
        cell.setTextSize(13);
        cell.setText(StringUtil.checkVal(text));

        GradientDrawable ground = new GradientDrawable();
        ground.setColor(isTitle ? Color.parseColor("#F2F3F5") : Color.WHITE);
        // Every cell gets a one-pixel border, so neighbouring cells show a grid line between them.
        ground.setStroke(1, Color.parseColor("#E5E6EB"));
        cell.setBackground(ground);

        int textColor = Color.parseColor("#333333");
        // Only an Integer value counts, and it is read as a colour resource id rather than as a
        // colour. Any other type, or a missing key, keeps the default text colour.
        if (style != null && style.get("color") instanceof Integer) {
            textColor = context.getResources().getColor((Integer) style.get("color"));
        }
        cell.setTextColor(textColor);
        if (isTitle) {
            cell.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (listener != null) {
            cell.setOnClickListener(listener);
        }
        return cell;
    }
}
