/*
 * Treats null like the empty string; whitespace counts as content.
 */
package com.evvatro.Mockingjay2UKPremier.utils;

/**
 * Set of helper methods for strings
 *
 */
public class StringUtils {
    public static boolean isEmpty(String string) {
        return string == null || string.equals("");
    }
}
