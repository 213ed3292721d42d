/*
 * Turns loosely typed text values from maps and JSON into display text, numbers, lists and id
 * sets, and checks what form they have. Nearly everything goes through isEmpty, which trims first
 * and then treats the text "null" as empty. Much of it also goes through checkValDot, which strips
 * the ".0" a whole number picks up as a double, so the ids "3" and "3.0" compare equal. Parsing
 * never throws: empty or malformed text gives 0. The patterns are compiled once and shared, and
 * copy is the only method that uses the application context.
 */
package com.sellevik.p2pswidget.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import com.sellevik.p2pswidget.core.WidgetApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * String helpers. Values often arrive as {@code "" + map.get(key)}, so the text "null" counts as
 * empty throughout. The checkVal family turns a possibly empty value into what a screen or a
 * request should get.
 */
public class StringUtil {

    /**
     * Allows an optional minus sign and digits only, so "+5", "5.0" and " 5" fail.
     */
    private static final Pattern INTEGER = Pattern.compile("-?\\d+");
    /**
     * Accepts "12" and "-3.5" but not ".5", "12." or "1e3". Callers check this shape before
     * building a BigDecimal from the text.
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
    private static final Pattern ENGLISH = Pattern.compile("[a-zA-Z]+");
    /**
     * The whole text must match: 15 digits, or 17 digits followed by a digit, X or x.
     */
    private static final Pattern CARD_ID = Pattern.compile("(\\d{15})|(\\d{17}[0-9Xx])");

    /**
     * True for null, blank text and the text "null".
     */
    public static boolean isEmpty(String str) {
        // Trimming comes first, so "  null " and "   " are empty too. checkVal differs: it keeps
        // blank text and only replaces the exact text "null".
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * "" for null or "null", otherwise the value itself.
     */
    public static String checkVal(String str) {
        // No trimming here, so " null" and "   " come back unchanged.
        return str == null || "null".equals(str) ? "" : str;
    }

    /**
     * For detail lines: an empty value shows as "无".
     */
    public static String checkVal2(String str) {
        return isEmpty(str) ? "无" : str;
    }

    /**
     * For figures: an empty value shows as "-".
     */
    public static String checkVal3(String str) {
        return isEmpty(str) ? "-" : str;
    }

    /**
     * For amounts: an empty value shows as "0.00".
     */
    public static String checkVal4(String str) {
        return isEmpty(str) ? "0.00" : str;
    }

    /**
     * Tidies a joined "code-number" phone: the "-" left over by a missing part is dropped, so
     * "-123" gives "123" and "-" gives "".
     */
    public static String checkVal5(String str) {
        String s = checkVal(str).trim();
        // Loops rather than stripping once, and trims inside the loop. So " - 123" becomes "123",
        // and "--123-" also ends as "123".
        while (s.startsWith("-")) {
            s = s.substring(1).trim();
        }
        while (s.endsWith("-")) {
            s = s.substring(0, s.length() - 1).trim();
        }
        return s;
    }

    /**
     * For ids and coordinates where 0 means none: empty, "0" and "0.0" give "".
     */
    public static String checkVal6(String str) {
        if (isEmpty(str)) {
            return "";
        }
        String s = str.trim();
        // BigDecimal compares by value, so "0", "0.0", "-0" and "0.000" all give "". "0." fails
        // NUMBER and is kept.
        if (NUMBER.matcher(s).matches() && new BigDecimal(s).signum() == 0) {
            return "";
        }
        return s;
    }

    /**
     * For a typed number about to be sent: "" for empty, and a dangling decimal point is dropped
     * ("12." gives "12").
     */
    public static String checkVal7(String str) {
        if (isEmpty(str)) {
            return "";
        }
        String s = str.trim();
        // Only the last character is looked at. Any other text, numeric or not, comes back trimmed
        // and otherwise unchanged.
        if (s.endsWith(".")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Drops the ".0" a whole number gets when read from JSON as a double ("3.0" gives "3").
     */
    public static String checkValDot(String str) {
        String s = checkVal(str);
        // Both tests are needed. "10.0" gives "10", while "3.00" does not end in ".0" and "v1.0"
        // fails NUMBER, so both stay whole.
        if (s.endsWith(".0") && NUMBER.matcher(s).matches()) {
            s = s.substring(0, s.length() - 2);
        }
        return s;
    }

    /**
     * For counts: an empty value shows as "0".
     */
    public static String checkValTo0(String str) {
        return isEmpty(str) ? "0" : str;
    }

    public static String checkValToNoInfo(String str) {
        return isEmpty(str) ? "暂无信息" : str;
    }

    /**
     * A rate with its percent sign: "12.5" gives "12.5%", empty gives "0%".
     */
    public static String checkValPercent(String str) {
        if (isEmpty(str)) {
            return "0%";
        }
        // The check runs on the untrimmed text, and a "%" already present is not doubled.
        return str.endsWith("%") ? str : str + "%";
    }

    /**
     * A difference with its sign: a rise gets "+" ("3" gives "+3"), a fall keeps its "-", empty
     * gives "0".
     */
    public static String checkValToADD_RE(String str) {
        if (isEmpty(str)) {
            return "0";
        }
        String s = str.trim();
        // Only a positive number gets "+". "0" stays "0", "-2" keeps its sign, and non-numeric
        // text such as "+3" comes back trimmed.
        if (NUMBER.matcher(s).matches() && new BigDecimal(s).signum() > 0) {
            return "+" + s;
        }
        return s;
    }

    /**
     * A date part with two digits: "3" gives "03", "2024" stays.
     */
    public static String checkData(String str) {
        // checkValDot runs first, so "3.0" from a JSON double also becomes "03".
        String s = checkValDot(str).trim();
        if (s.length() == 1 && Character.isDigit(s.charAt(0))) {
            return "0" + s;
        }
        return s;
    }

    /**
     * A month with two digits: "1" gives "01", "12" stays.
     */
    public static String checkMonStr(String month) {
        String s = checkValDot(month).trim();
        if (!INTEGER.matcher(s).matches()) {
            return s;
        }
        // Parsing drops leading zeros, so "012" gives "12" and "5" gives "05". Negatives such as
        // "-3" fail the range test and are not padded.
        int m = Integer.parseInt(s);
        return m >= 0 && m < 10 ? "0" + m : String.valueOf(m);
    }

    public static int parseInt(String str) {
        // number strips spaces and commas, so "1,234" reaches the parser as "1234". Empty or
        // "null" text gives 0.
        String s = number(str);
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // This is the fallback for decimal text. "12.7" gives 12 because the cast truncates
            // toward zero. "3000000000" gives Integer.MAX_VALUE, since a double-to-int cast
            // saturates.
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static long parseLong(String str) {
        String s = number(str);
        if (s == null) {
            return 0L;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                // Same fallback as parseInt: "12.9" gives 12L.
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static double parseDouble(String str) {
        String s = number(str);
        if (s == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            // Any malformed text, such as "abc", gives 0 instead of an exception.
            return 0d;
        }
    }

    public static float parseFloat(String str) {
        String s = number(str);
        if (s == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The text of a number without spaces and thousands separators, or null when empty.
     */
    private static String number(String str) {
        if (isEmpty(str)) {
            return null;
        }
        // Commas are removed wherever they stand, not only between thousands, so "1,2" reads as
        // 12.
        return str.trim().replace(",", "");
    }

    public static boolean isInteger(String str) {
        // The text is trimmed first, so " 42 " counts as an integer and "42.0" does not.
        return str != null && INTEGER.matcher(str.trim()).matches();
    }

    /**
     * A whole or decimal number ("12", "-3.5").
     */
    public static boolean isDoubleOrFloat(String str) {
        return str != null && NUMBER.matcher(str.trim()).matches();
    }

    public static boolean isEnglish(String str) {
        // No trimming here, and at least one ASCII letter is needed, so "" and "ab c" fail.
        return str != null && ENGLISH.matcher(str).matches();
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // Only these blocks count. CJK punctuation and full-width Latin letters give false.
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /**
     * The form of a resident ID number: 15 digits, or 17 digits and a digit or X.
     */
    public static boolean isCardId(String str) {
        return str != null && CARD_ID.matcher(str.trim()).matches();
    }

    public static boolean isUrl(String str) {
        if (isEmpty(str)) {
            return false;
        }
        String s = str.trim().toLowerCase();
        return s.startsWith("http://") || s.startsWith("https://");
    }

    /**
     * Appends val to the buffer, preceded by split unless the buffer is still empty.
     */
    public static void append(StringBuffer buffer, String val, String split) {
        // The test is on length, so an empty first val leaves the buffer empty and the next val
        // gets no separator. Appending "" and then "a" gives "a".
        if (buffer.length() > 0) {
            buffer.append(split);
        }
        buffer.append(val);
    }

    public static void append(StringBuilder builder, String val, String split) {
        if (builder.length() > 0) {
            builder.append(split);
        }
        builder.append(val);
    }

    /**
     * Joins the items with ",", whole numbers without their ".0".
     */
    public static String arrayListToStringDot(List<?> list) {
        return arrayListToStringDot(list, ",");
    }

    public static String arrayListToStringDot(List<?> list, String split) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (Object item : list) {
            // Null items are skipped rather than written as "null", and a null list gives "".
            if (item == null) {
                continue;
            }
            // Each item passes through checkValDot, so a list of doubles [1.0, 2.5] gives "1,2.5".
            append(sb, checkValDot(String.valueOf(item)), split);
        }
        return sb.toString();
    }

    public static String listToStr(List<?> list, String split) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (Object item : list) {
            if (item == null) {
                continue;
            }
            // Items are written as String.valueOf gives them, so 1.0 stays "1.0" here.
            append(sb, String.valueOf(item), split);
        }
        return sb.toString();
    }

    /**
     * The non-empty parts as a list.
     */
    public static ArrayList<String> strArrayToList(String[] array) {
        ArrayList<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (String s : array) {
            // Blank entries and the text "null" are dropped and the rest are trimmed: {" a", "",
            // "null"} gives ["a"].
            if (isNotEmpty(s)) {
                list.add(s.trim());
            }
        }
        return list;
    }

    public static String[] split(String str, String split) {
        // Empty input gives a zero-length array rather than one empty part.
        if (isEmpty(str)) {
            return new String[0];
        }
        // Pattern.quote makes separators such as "." or "|" literal. String.split still drops
        // trailing empty parts, so "a,b," gives two parts.
        return str.split(Pattern.quote(split));
    }

    /**
     * Removes every occurrence of target ("25%" without "%" gives "25").
     */
    public static String replaceChar(String str, String target) {
        return checkVal(str).replace(target, "");
    }

    /**
     * Whether two comma-separated id lists share an id.
     */
    public static boolean containRepeatChar(String ids, String other) {
        // Both lists go through idSet, so spacing, repeats and a ".0" suffix do not matter: "1,
        // 2.0" and "2" share "2".
        Set<String> set = idSet(ids);
        for (String id : idSet(other)) {
            if (set.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids of the first comma-separated list that the second also holds, joined with ",".
     */
    public static String containRepeatChar2(String ids, String other) {
        // The result follows the order of ids and lists each shared id once. For example, ids
        // "3,1,2,3" with other "2,3" gives "3,2".
        Set<String> set = idSet(other);
        StringBuilder sb = new StringBuilder();
        for (String id : idSet(ids)) {
            if (set.contains(id)) {
                append(sb, id, ",");
            }
        }
        return sb.toString();
    }

    /**
     * Index of the first entry sharing an id with ids, or -1.
     */
    public static int arrayListContainRepeatChar(List<String> list, String ids) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            // Each entry is itself a comma-separated id list. The first overlap wins and the
            // search stops there.
            if (containRepeatChar(list.get(i), ids)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Whether two comma-separated lists hold the same ids, in any order.
     */
    public static boolean checkStringEquals(String ids, String other) {
        // A set comparison ignores order and repeats: "1,2,2" equals "2,1", and two empty lists
        // are equal.
        return idSet(ids).equals(idSet(other));
    }

    private static Set<String> idSet(String ids) {
        // LinkedHashSet keeps the order in which ids are first seen, and containRepeatChar2 takes
        // its output order from it.
        Set<String> set = new LinkedHashSet<>();
        if (isEmpty(ids)) {
            return set;
        }
        for (String s : ids.split(",")) {
            // checkValDot is what makes "3.0" and "3" the same id.
            String id = checkValDot(s.trim());
            if (isNotEmpty(id)) {
                set.add(id);
            }
        }
        return set;
    }

    /**
     * Orders rows so that rows with the same goods_id follow each other, in the order their ids
     * first appear.
     */
    public static ArrayList<Map<String, Object>> stringRepeatSort(ArrayList<Map<String, Object>> list) {
        // LinkedHashMap keeps groups in the order their key first appears, and rows keep their
        // relative order within a group. Goods ids A, B, A give A, A, B.
        Map<String, ArrayList<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> item : list) {
            // A missing goods_id gives the text "null", which checkValDot turns into "". All such
            // rows therefore form one group.
            String key = checkValDot(String.valueOf(item.get("goods_id")));
            ArrayList<Map<String, Object>> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(item);
        }
        // A new list is returned, so the input list keeps its order.
        ArrayList<Map<String, Object>> result = new ArrayList<>();
        for (ArrayList<Map<String, Object>> group : groups.values()) {
            result.addAll(group);
        }
        return result;
    }

    /**
     * Region text and street address as one line, without the region twice when the address
     * already starts with it.
     */
    public static String addressDeduplication(String location, String address) {
        String loc = checkVal(location).trim();
        String addr = checkVal(address).trim();
        if (loc.length() == 0) {
            return addr;
        }
        if (addr.length() == 0) {
            return loc;
        }
        // The second test covers a location written with spaces. Location "A B" with address "AB
        // 1号" gives just the address.
        if (addr.startsWith(loc) || addr.startsWith(loc.replace(" ", ""))) {
            return addr;
        }
        // Otherwise one space joins the two: "A" and "1号" give "A 1号".
        return loc + " " + addr;
    }

    /**
     * Formats a number with the DecimalFormat pattern, "#,##0.00" when the pattern is empty. Empty
     * counts as 0; text that is no number comes back unchanged.
     */
    public static String formatThousands(String num, String pattern) {
        // Separators are removed before the check, so "1,234.5" with the default pattern gives
        // "1,234.50".
        String s = isEmpty(num) ? "0" : num.trim().replace(",", "");
        if (!NUMBER.matcher(s).matches()) {
            // Returns the caller's original text, commas included, not the stripped copy.
            return checkVal(num);
        }
        DecimalFormat format = new DecimalFormat(isEmpty(pattern) ? "#,##0.00" : pattern);
        // DecimalFormat rounds HALF_EVEN by default. With HALF_UP, "2.345" gives "2.35" instead of
        // "2.34".
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Formatting a BigDecimal keeps the decimal digits exact, so rounding works on the written
        // value, not on a binary double.
        return format.format(new BigDecimal(s));
    }

    public static String formatThousands(double num, String pattern) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays "0.1". toPlainString
        // avoids forms like "1E+10", which NUMBER would reject, so the number would come back
        // unformatted.
        return formatThousands(BigDecimal.valueOf(num).toPlainString(), pattern);
    }

    public static String decimalFormat(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        // The double is formatted directly, so rounding applies to its binary value rather than to
        // decimal text.
        return format.format(value);
    }

    /**
     * A phone number with its middle four digits hidden: 13812345678 gives 138****5678.
     */
    public static String hidePhone(String phone) {
        String s = checkVal(phone);
        // Text shorter than 11 characters comes back whole. Longer text keeps its first 3 and last
        // 4 characters with exactly four stars between, whatever its length.
        if (s.length() >= 11) {
            return s.substring(0, 3) + "****" + s.substring(s.length() - 4);
        }
        return s;
    }

    public static String getGender(String gender) {
        // Only the exact texts "1" and "2" are mapped. Null, "1.0" and anything else give "".
        if ("1".equals(gender)) {
            return "男";
        } else if ("2".equals(gender)) {
            return "女";
        }
        return "";
    }

    /**
     * The avatar text of a person: the last two characters of the name.
     */
    public static String getChatName(String name) {
        String s = checkVal(name).trim();
        // Two or fewer characters are returned whole, so "ABC" gives "BC" and "AB" stays.
        return s.length() > 2 ? s.substring(s.length() - 2) : s;
    }

    /**
     * The text with every occurrence of part underlined.
     */
    public static SpannableString underLineStr(String text, String part) {
        String t = checkVal(text);
        SpannableString span = new SpannableString(t);
        // An empty part would match at every index without moving forward, so the plain text is
        // returned first.
        if (isEmpty(part)) {
            return span;
        }
        int start = t.indexOf(part);
        while (start >= 0) {
            // A new UnderlineSpan is made each time, because setting the same span object again
            // moves it instead of adding a second underline.
            span.setSpan(new UnderlineSpan(), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so overlapping matches are not counted: "aaa"
            // with "aa" underlines only the first two characters.
            start = t.indexOf(part, start + part.length());
        }
        return span;
    }

    /**
     * Puts the text on the clipboard; false when there is nothing to copy.
     */
    public static boolean copy(String text) {
        if (isEmpty(text)) {
            return false;
        }
        // Uses the application context, so no activity is needed. getSystemService may return
        // null, hence the check.
        ClipboardManager cm = (ClipboardManager) WidgetApplication.getGlobalContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // "text" is only the clip's label; the copied content is the text argument.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }
}
