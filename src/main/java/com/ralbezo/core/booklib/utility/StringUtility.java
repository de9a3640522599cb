/*
 * Null-or-empty checks in which a string of spaces still counts as present.
 */
package com.ralbezo.core.booklib.utility;

public class StringUtility {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotNull(String value) {
        return !isNullOrEmpty(value);
    }
}
