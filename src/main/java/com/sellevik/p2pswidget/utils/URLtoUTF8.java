/*
 * Decodes percent escapes in one left-to-right pass. A %u escape becomes a single char at once,
 * while %XX bytes pile up in a byte buffer. flush turns the buffer into UTF-8 text before any
 * other output is appended and again at the end, so a character spread over several bytes decodes
 * whole.
 */
package com.sellevik.p2pswidget.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Turns an escaped file name back into text: {@code %uXXXX} escapes and runs of {@code %XX} bytes
 * (read as UTF-8) are decoded; anything else is kept.
 */
public class URLtoUTF8 {

    /**
     * A null input gives "". For "a%C3%A9b", the bytes C3 and A9 are buffered, then flushed as one
     * "é" just before "b" is appended.
     */
    public static String unescape(String src) {
        if (src == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(src.length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            // A "%u" without four hex digits after it is not taken as an escape; it falls through
            // to the later branches and is kept as text.
            if (c == '%' && i + 1 < src.length() && (src.charAt(i + 1) == 'u' || src.charAt(i + 1) == 'U')
                    && isHex(src, i + 2, 4)) {
                flush(bytes, out);
                out.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                i += 6;
            } else if (c == '%' && isHex(src, i + 1, 2)) {
                bytes.write(Integer.parseInt(src.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                flush(bytes, out);
                out.append(c);
                i++;
            }
        }
        flush(bytes, out);
        return out.toString();
    }

    private static boolean isHex(String s, int start, int count) {
        // Checked first so charAt never reads past the end; for example, a "%4" at the end of the
        // input stays literal.
        if (start + count > s.length()) {
            return false;
        }
        for (int i = start; i < start + count; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    private static void flush(ByteArrayOutputStream bytes, StringBuilder out) {
        if (bytes.size() > 0) {
            // Malformed byte runs decode to replacement characters rather than throwing.
            out.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            bytes.reset();
        }
    }
}
