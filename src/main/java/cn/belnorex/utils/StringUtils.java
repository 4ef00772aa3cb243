/*
 * String helpers built on android.text.TextUtils that join, measure, convert and slice text. Where
 * input is null or out of range, most of them return a default the caller passes in instead of
 * throwing.
 */
package cn.belnorex.utils;

import android.text.TextUtils;

import java.util.Iterator;

@SuppressWarnings({"StringBufferReplaceableByString", "WeakerAccess", "unused"})
public final class StringUtils {

    // Separators go only between elements, so ["a","b"] with "," gives "a,b". An empty iterable
    // gives "" rather than defaultValue, and null elements are appended as "null".
    public static String join(String separator, String defaultValue, Iterable<? extends CharSequence> words) {
        if (words == null) {
            return defaultValue;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<? extends CharSequence> it = words.iterator();
        if (it.hasNext()) {
            sb.append(it.next());
            while (it.hasNext()) {
                sb.append(separator);
                sb.append(it.next());
            }
        }
        return sb.toString();
    }

    public static String nullToEmpty(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    // Characters in the full-width range count as two columns.
    public static int displayWidth(String text) {
        int width = 0;
        // Tests each UTF-16 unit on its own, so a surrogate pair counts as two units, and a null
        // text throws NullPointerException.
        for (int i = 0; i < text.length(); i++) {
            String temp = text.substring(i, i + 1);
            if (temp.matches("[Α-￥]")) {
                width += 2;
            } else {
                width += 1;
            }
        }

        return width;
    }

    // Null or zero arguments count as empty, so isAnyEmpty() returns true.
    public static boolean isAnyEmpty(String... words) {
        if (words == null || words.length == 0) {
            return true;
        }
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                return true;
            }
        }
        return false;
    }

    // Rewrites chars in a copy of the array, so the input string is left as it is. Empty or null
    // text returns defaultValue.
    public static String toHalfWidth(String text, String defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 maps to 32; the continue skips the range check for it.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Values strictly between 65280 and 65375 shift down by 65248, so 65281 becomes 33;
            // every other char is kept.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static String substringFrom(String text, int from, String defaultValue) {
        // from may equal the length, which gives "". Empty text returns defaultValue even when
        // from is 0.
        if (!TextUtils.isEmpty(text) && from <= text.length() && from >= 0) {
            return text.substring(from);
        } else {
            return defaultValue;
        }
    }

    public static String substringRange(String text, int start, int end, String defaultValue) {
        // Bounds are checked before substring, so this never throws: on "hello", start 1 and end 3
        // give "el", while an end past the length or an end before start returns defaultValue.
        if (!TextUtils.isEmpty(text) && start >= 0 && end <= text.length() && end - start >= 0) {
            return text.substring(start, end);
        }
        return defaultValue;
    }
}
