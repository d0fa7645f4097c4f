/*
 * Wraps one private SharedPreferences file, card_editor_prefs, so callers read and write int and
 * string settings by key with fixed defaults.
 */
package com.evmelia.birthdaywishes.birthdayCard.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The card editor's stored settings (tooltip flags, download folder) in one SharedPreferences file.
 */
public class PreferenceClass {
    private final SharedPreferences preferences;

    public PreferenceClass(Context context) {
        this.preferences = context.getSharedPreferences("card_editor_prefs", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getInt already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    /** Returns "" when the key was never stored. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
