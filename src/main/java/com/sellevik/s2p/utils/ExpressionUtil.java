/*
 * Replaces bracketed emoticon tokens in a string with inline drawable images. getExpressionString
 * compiles the case-insensitive pattern, then dealExpression handles one match per call and
 * recurses for the rest. The name between the brackets picks an R.drawable field by reflection.
 * Exceptions are logged, so spans set before a failure remain.
 */
package com.sellevik.s2p.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情类
 */

public class ExpressionUtil {
    public static void dealExpression(Context context,
                                      SpannableString spannableString, Pattern patten, int start)
            throws Exception {
        // Each call rescans from the string's start and skips matches before start, so recursion
        // depth equals the number of images placed.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            Log.d("Key", key);
            if (matcher.start() < start) {
                continue;
            }
            // 按[]中的名称反射查找对应的drawable资源
            Field field = R.drawable.class.getDeclaredField(key.substring(key.indexOf("[") + 1,key.indexOf("]")));
            int resId = StringUtil.parseInt(field.get(null).toString());
            // A resource id that parses to 0 means no image, so the token stays as text and the
            // search moves on.
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            //缩小图片
            int smilesize = (int) (context.getResources().getDisplayMetrics().density * 40);
            drawable.setBounds(0, 0, smilesize, smilesize);
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

            // A match at index 3 with a 7-character key ends at 10; the recursive call then
            // handles only matches starting at 10 or later.
            int end = matcher.start() + key.length();
            spannableString.setSpan(imageSpan, matcher.start(), end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < spannableString.length()) {
                dealExpression(context, spannableString, patten, end);
            }
            // Stops this loop because the recursive call has already handled every later match.
            break;
        }
    }
    /**
     * 修改一段字符串的emoji显示
     *
     * @param context
     * @param str
     * @param zhengze 匹配表情的正则
     * @return
     */
    public static SpannableString getExpressionString(Context context, String str, String zhengze) {
        SpannableString spannableString = new SpannableString(str);
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            // Swallows any failure and returns the string with whatever spans were applied before
            // it.
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }
}
