/*
 * Static helpers that split delimited strings into sorted integer sets or string lists, treat
 * whitespace-only text as empty, and log errors only while a debug flag is on.
 */
package com.teldavo.reminder;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class Utils {
    /**
     * Checked by e on every call; while true, messages reach the log.
     */
    public static boolean debug = true;

    /**
     * The separator is a regular expression passed to String.split. Tokens are not trimmed, so
     * unparseable ones such as x or " 2" are printed and skipped. Duplicates collapse and order is
     * ascending, e.g. "3,1,3,x" with "," gives {1, 3}. Blank input returns an empty set.
     */
    public static SortedSet<Integer> parseAsIntegerSet(String data, String separator) {
        SortedSet<Integer> sortedSet = new TreeSet<>();
        if (isEmpty(data)) {
            return sortedSet;
        }

        String[] splitData = data.split(separator);

        for (String sd : splitData) {
            try {
                if (!TextUtils.isEmpty(sd)) {
                    sortedSet.add(Integer.parseInt(sd));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return sortedSet;
    }

    /**
     * Returns null rather than an empty list for blank input; otherwise a fixed-size list backed
     * by the split array, with the separator again read as a regular expression.
     */
    public static List<String> parseAsStringList(String data, String separator) {
        List<String> dataList = null;
        if (!isEmpty(data)) {
            dataList = Arrays.asList(data.split(separator));
        }
        return dataList;
    }

    /**
     * Null, empty and whitespace-only text all count as empty.
     */
    public static boolean isEmpty(String data) {
        return data == null || TextUtils.isEmpty(data.trim());
    }

    public static void e(String message) {
        if (Utils.debug) {
            Log.e("AlarmLibrary", message);
        }
    }
}
