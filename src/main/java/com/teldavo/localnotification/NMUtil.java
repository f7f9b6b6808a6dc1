package com.teldavo.localnotification;

public class NMUtil {


    /**
     * Convert String into int
     *
     * @param string String to convert in int.
     * @return the absolute value of the parsed number.
     */
    public static int strToInt(String string) {
        // Each character adds char - '0' with no digit check. For example, "-42" gives 42. An
        // empty string throws at charAt(0).
        int result = 0;
        // Skip a leading minus sign.
        int startIndex = 0;
        if (string.charAt(0) == '-') {
            startIndex = 1;
        }
        // Build the number.


        for (int i = startIndex; i < string.length(); i++) {
            result = result * 10 + (string.charAt(i) - '0');

        }


        return Math.abs(result);
    }
}
