/*
 * Configures EditText input rules: length limits through InputFilters, a type code that picks
 * accepted characters, input type and filters, and the swapping of a TextWatcher kept in a view
 * tag. Each filter-setting call replaces the view's whole filter array, so a later call drops
 * filters an earlier one set.
 */
package com.sellevik.p2pswidget.utils;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.edittext.DecimalDigitsInputFilter;

public class EditUtils1 {

    /**
     * Sets a length limit only; any decimal or Chinese-only filter set before is removed.
     */
    public static void setMaxLength(EditText editText,int maxLength){
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
    }

    public static void setMaxLength(EditText editText,int maxLength,int digits){
        // Puts DecimalDigitsInputFilter with the given digits ahead of the length limit; setDigits
        // passes 2 for type "2".
        editText.setFilters(new InputFilter[]{
                new DecimalDigitsInputFilter(digits),
                new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * @param editText
     * @param type      1：数字，
     *                  2：小数，
     *                  3：中文，
     *                  4：英文，
     *                  5：全输入，
     *                  6：身份证号码
     * @param maxLength 最大长度
     */

    public static void setDigits(EditText editText, String type, int maxLength) {
        // The tag may be absent or not a Boolean; unboxing null or a failed cast throws, and the
        // catch turns that into false.
        boolean isType3 = false;
        try {
            isType3 = (boolean) editText.getTag(R.id.type3_tag);
        }catch (Exception e){
            isType3 = false;
        }
        // A marked view gets one extra character of room, e.g. maxLength 10 becomes 11; zero or
        // negative still means no limit.
        if(maxLength>0&&isType3){
            maxLength = maxLength+1;
        }
        // A null type throws NullPointerException from the string switch; an unknown code leaves
        // the view unchanged.
        switch (type) {
            case "1": // 数字
                editText.setKeyListener(DigitsKeyListener.getInstance(ResUtils.getString(R.string.digits_num)));
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                if(maxLength>0){
                    setMaxLength(editText,maxLength);
                }
                break;
            case "2": // 小数
                editText.setKeyListener(DigitsKeyListener.getInstance(ResUtils.getString(R.string.digits_decimal)));
                if(maxLength>0){
                    setMaxLength(editText,maxLength,2);
                }
                break;
            case "3": // 中文
                InputFilter inputFilter = new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {

                        // One non-Chinese character rejects the whole inserted chunk, so pasting
                        // "中a" inserts nothing; returning null keeps the input as typed.
                        for (int i = start; i < end; i++) {
                            if (!StringUtil.isChinese(source.charAt(i))) {
                                return "";
                            }
                        }

                        return null;
                    }
                };
                // With no positive maxLength, only the Chinese-only filter is applied.
                if(maxLength>0){
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), inputFilter});
                } else {
                    editText.setFilters(new InputFilter[]{inputFilter});
                }
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "4":  // 英文
                editText.setKeyListener(new DigitsKeyListener(){

                    @Override
                    protected char[] getAcceptedChars() {
                        // Reads the accepted set from resources on each call.
                        return ResUtils.getString(R.string.digits_en).toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    }
                });
                if(maxLength>0){
                    setMaxLength(editText,maxLength);
                }
                break;
            // Type "5" accepts any character and only limits length.
            case "5":  // 全输入
                if(maxLength>0){
                    setMaxLength(editText,maxLength);
                }
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "6":  // 身份证号码
                editText.setKeyListener(DigitsKeyListener.getInstance(ResUtils.getString(R.string.digits_identity)));
                if(maxLength>0){
                    setMaxLength(editText,maxLength);
                }
                break;
        }
    }


    /**
     * Attaches watcher in place of the one an earlier bind stored on this reused EditText under
     * tagKey, so a recycled row writes only into its own field.
     */
    public static void replaceTextWatcher(EditText editText, int tagKey, TextWatcher watcher) {
        // A null or non-TextWatcher tag means nothing is removed; storing the new watcher lets the
        // next call detach it.
        Object oldWatcher = editText.getTag(tagKey);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        editText.addTextChangedListener(watcher);
        editText.setTag(tagKey, watcher);
    }
}
