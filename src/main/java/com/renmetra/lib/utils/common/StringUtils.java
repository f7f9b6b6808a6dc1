package com.renmetra.lib.utils.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers. The separator is literal text, not a regex, so "|||" and "|" can be used as is.
 */
public class StringUtils {

    /**
     * Splits text at each separator; empty pieces are dropped. Null or empty text gives an empty
     * array. For example split("|||", "a|||b|||") gives ["a", "b"].
     */
    public static String[] split(String separator, String text) {
        return split(separator, text, false);
    }

    /**
     * As split(separator, text), with each piece trimmed first when trim is true; pieces left empty
     * are dropped.
     */
    public static String[] split(String separator, String text, boolean trim) {
        List<String> pieces = new ArrayList<String>();
        if (text == null || text.length() == 0) {
            return new String[0];
        }
        if (separator == null || separator.length() == 0) {
            pieces.add(trim ? text.trim() : text);
        } else {
            int start = 0;
            int index;
            while ((index = text.indexOf(separator, start)) != -1) {
                pieces.add(text.substring(start, index));
                start = index + separator.length();
            }
            pieces.add(text.substring(start));
        }
        List<String> result = new ArrayList<String>();
        for (String piece : pieces) {
            String value = trim ? piece.trim() : piece;
            if (value.length() > 0) {
                result.add(value);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * The items' texts joined by separator, e.g. join(",", ["a", "b"]) gives "a,b".
     */
    public static String join(String separator, Object[] items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(String.valueOf(items[i]));
            }
        }
        return sb.toString();
    }

    /**
     * True when one of the values reads as text ("true" or "false"), ignoring case.
     */
    public static boolean contains(boolean[] values, String text) {
        if (values != null) {
            for (boolean value : values) {
                if (String.valueOf(value).equalsIgnoreCase(text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
