/*
 * Converts a string to lowercase pinyin by joining HanziToPinyin tokens, using the target for
 * type-2 tokens and the original source text for all others.
 */
package com.sellevik.p2pswidget.utils;

import java.util.ArrayList;

/**
 * 获取汉字的拼音
 */
public class PinYin {
    /**
     * @param intput 传入汉字字符串
     * @return 返回该汉字字符串拼音
     */
    public static String getPinYin(String intput) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(intput);
        StringBuilder sb = new StringBuilder();
        // A null or empty token list yields "".
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // 类型2为拼音
                if (2 == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        return sb.toString().toLowerCase();
    }
}
