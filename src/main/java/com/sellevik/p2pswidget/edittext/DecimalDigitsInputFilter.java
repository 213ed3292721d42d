/*
 * Input filter that limits how many digits may follow a decimal point. It finds the first '.' or
 * ',' in the current text and rejects inserts that would go past decimalDigits. A point typed at
 * the start becomes "0.".
 */
package com.sellevik.p2pswidget.edittext;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter {

    private final int decimalDigits;

    /**
     *
     * @param decimalDigits 要保留的小数位数
     */
    public DecimalDigitsInputFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //只允许输入数字、负号和小数点
        if (!source.toString().matches("^[-|0-9|.]*$")) {
            // Reached when any character of the inserted chunk lies outside '-', '|', digits and
            // '.', which rejects the whole chunk. An empty chunk, as in a deletion, passes the
            // test.
            return "";
        }

        //查找已有小数点的位置
        int dotPos = -1;
        int len = dest.length();
        for (int i = 0; i < len; i++) {
            char c = dest.charAt(i);
            if (c == '.' || c == ',') {
                dotPos = i;
                break;
            }
        }
        if (dotPos < 0) {
            if ((source.equals(".") || source.equals(",")) && dstart == 0 && (len - dend) <= decimalDigits) {
                return "0.";
            }
            if ((source.equals(".") || source.equals(",")) &&(len - dend) > decimalDigits) {
                return "";
            }
            return null;
        }

        if ((source.equals(".") || source.equals(",")) &&(len - dend) > decimalDigits) {
            return "";
        }

        //已有小数点时不能再输入小数点
        if (source.equals(".") || source.equals(",")) {
            return "";
        }

        if (dend <= dotPos) {
            return null;
        }
        // len - dotPos counts the point itself. With 2 digits allowed, "3.1" gives 2 and accepts
        // another digit, while "3.15" gives 3 and falls through.
        if ((len - dotPos) <= decimalDigits) {
            return null;
        }

        // For a deletion the source is empty, so returning "" still lets the deletion go ahead.
        return "";
    }
}
