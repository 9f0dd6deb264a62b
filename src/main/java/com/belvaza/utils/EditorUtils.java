/*
 * Commits SharedPreferences edits through apply, which updates memory at once and writes to disk
 * in the background.
 */
package com.belvaza.utils;

import android.content.SharedPreferences;

public class EditorUtils {

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
