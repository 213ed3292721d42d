/*
 * Renders rich text from a map: a "textArr" list of segment maps is joined into one string, then
 * each segment's range gets color, absolute size and style spans from its "textColor", "textSize"
 * and "textStyle" entries. Calling setTextMap swaps the source map and rebuilds the displayed text
 * at once, while the constructors only start with an empty map and leave the view's text
 * untouched.
 */
package com.sellevik.p2pswidget.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class MapTextView extends AppCompatTextView {

    /**
     * Source of the "textArr" segments; the constructors set an empty map, and setTextMap replaces
     * it.
     */
    private Map<String, Object> textMap;

    public MapTextView(Context context) {
        super(context);
        textMap = new LinkedTreeMap<>();
    }

    public MapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textMap = new LinkedTreeMap<>();
    }

    public MapTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textMap = new LinkedTreeMap<>();
    }

    /**
     * 富文本数据
     */
    public void setTextMap(Map<String, Object> textMap) {
        this.textMap = textMap;
        parseMap();
    }

    private void parseMap() {
        ArrayList<Map<String, Object>> textArray = JsonUtils.getArray(textMap, "textArr");
        //新的string
        StringBuilder newText = new StringBuilder("");
        for (int i = 0; i < textArray.size(); i++) {
            Map<String, Object> item = textArray.get(i);
            newText.append(JsonUtils.getMapStr(item, "textStr"));
        }
        SpannableString ss = new SpannableString(newText);
        try {
            // search each segment after the previous one so repeated texts get their own spans
            int offset = 0;
            for (int i = 0; i < textArray.size(); i++) {
                Map<String, Object> item = textArray.get(i);
                String str = JsonUtils.getMapStr(item, "textStr");
                String textColor = JsonUtils.getMapStr(item, "textColor");
                //设置文字颜色
                int startIndex = newText.indexOf(str, offset);
                // For segments "ab" then "c", the search for "c" starts at offset 2, so its span
                // runs from 2 to 3.
                int endIndex = startIndex + str.length();
                offset = endIndex;
                // Color.parseColor throws IllegalArgumentException on an unrecognized color
                // string, which the catch below handles.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置文字大小
                int textSize = JsonUtils.getMapInt(item, "textSize");
                // The false flag means textSize is read as pixels rather than dips.
                ss.setSpan(new AbsoluteSizeSpan(textSize, false), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置文字样式  Typeface.NORMAL  BOLD  ITALIC BOLD_ITALIC
                int textStyle = JsonUtils.getMapInt(item, "textStyle");
                ss.setSpan(new StyleSpan(textStyle), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.setText(ss);
        } catch (Exception e) {
            // Spans set before the failing segment stay, and the whole joined text is still shown,
            // with later segments left unstyled.
            this.setText(ss);
        }

    }

}
