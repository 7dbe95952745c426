/*
 * Stores a single first-start flag in a private shared-preferences file and reads it back, so
 * callers can tell whether the app has run before.
 */
package com.evvatro.Mockingjay2UKPremier.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Utility class for storing primitive attributes
 */
public class StoreUtil {
    private static final String FIRST_START = "FIRST_START";
    private static final String NAMESPACE = "com.evvatro.Mockingjay2UKPremier";

    public static void saveFirstStart(final Context context, boolean firstStart) {
        final SharedPreferences prefs = context.getSharedPreferences(NAMESPACE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_START, firstStart);
        // commit writes synchronously, so a following getFirstStart already sees the value.
        editor.commit();
    }

    public static boolean getFirstStart(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(NAMESPACE, Context.MODE_PRIVATE);
        // Returns true until a value has been saved.
        return prefs.getBoolean(FIRST_START, true);
    }

}
