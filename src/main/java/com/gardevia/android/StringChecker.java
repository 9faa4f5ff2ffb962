/*
 * Tells whether a string is null or has no characters.
 */
package com.gardevia.android;

public class StringChecker {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
