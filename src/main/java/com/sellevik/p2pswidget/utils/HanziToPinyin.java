/*
 * Splits a string char by char into tokens. Each Han character becomes its own PINYIN token, while
 * runs of ASCII characters and runs of other characters are gathered into LATIN and UNKNOWN
 * tokens. One shared instance holds an ICU Transliterator, built once in getInstance, that turns
 * Han into Latin using name readings, strips accents and upper-cases the result.
 */
package com.sellevik.p2pswidget.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 把字符串切成拼音、拉丁和其他字符的片段；汉字片段的 target 是它的拼音（大写，无声调）。
 */
public class HanziToPinyin {

    private static HanziToPinyin sInstance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        // The starting type is arbitrary, because flush skips an empty run.
        int runType = Token.LATIN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Example: "张三ab1é" gives PINYIN 张, PINYIN 三, LATIN "ab1" and UNKNOWN "é".
            int type = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN ? Token.PINYIN
                    : c < 128 ? Token.LATIN : Token.UNKNOWN;
            if (type == Token.PINYIN) {
                flush(tokens, run, runType);
                // Any spaces the transliterator leaves are removed so that the target is one word.
                String pinyin = transliterator.transliterate(String.valueOf(c)).replace(" ", "");
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin));
            } else {
                if (type != runType) {
                    // A change of type closes the current run before the new one starts.
                    flush(tokens, run, runType);
                    runType = type;
                }
                run.append(c);
            }
        }
        // The last run is added here, because no later character closes it.
        flush(tokens, run, runType);
        return tokens;
    }

    private static void flush(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            tokens.add(new Token(type, run.toString(), run.toString()));
            run.setLength(0);
        }
    }
}
