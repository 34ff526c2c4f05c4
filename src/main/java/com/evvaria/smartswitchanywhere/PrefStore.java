/*
 * Saves and loads a String array through SharedPreferences, with each array in a file of its own.
 * Because of that, clearing the file before a save drops any entries left over from a longer
 * array.
 */
package com.evvaria.smartswitchanywhere;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A string array kept in its own preferences file, "SmartSwitchAnywhere_" + key, as a count under
 * key + "_Size" and entries under key + "_0" onward.
 */
public class PrefStore {

    public static String[] getStringArray(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("SmartSwitchAnywhere_" + key, Context.MODE_PRIVATE);

        // A missing file or size key gives an empty array, never null.
        String[] elements = new String[prefs.getInt(key + "_Size", 0)];

        for (int i = 0; i < elements.length; i++) {
            // An entry that is missing even though the count includes it comes back as null.
            elements[i] = prefs.getString(key + "_" + i, null);
        }

        return elements;
    }

    public static void putStringArray(Context context, String key, String[] elements) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SmartSwitchAnywhere_" + key, Context.MODE_PRIVATE).edit();

        // Clearing first removes stale indexes. For example, saving 3 entries over 5 leaves no _3
        // or _4 behind.
        editor.clear();
        editor.putInt(key + "_Size", elements.length);

        for (int i = 0; i < elements.length; i++) {
            editor.putString(key + "_" + i, elements[i]);
        }

        // commit is synchronous, so a getStringArray call right after sees the new array.
        editor.commit();
    }

}
