/*
 * Uses a fresh editor from prefs.edit(), so edits staged on App's shared editor are not written
 * with it.
 */
package util;

import android.content.SharedPreferences;

public class PrefUtils {
    /** Stores the value and commits it at once. */
    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
