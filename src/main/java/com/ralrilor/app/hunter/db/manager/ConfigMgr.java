/*
 * Keeps settings as strings in the private "config" preferences file. Numbers and booleans are
 * turned into text on write and parsed back on read. Every call fetches the preferences again from
 * HApplication's context, so that context must already be set.
 */
package com.ralrilor.app.hunter.db.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrilor.app.hunter.HApplication;

/**
 * Settings kept by key in the app's preferences. Every value is kept as text, so a key written as
 * a number reads back through any of the number getters; a key never set reads as null.
 */
public class ConfigMgr {

    private static SharedPreferences prefs() {
        return HApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public static void add(String key, String value) {
        // apply writes to disk in the background, but a read made right after already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    public static void add(String key, long value) {
        add(key, String.valueOf(value));
    }

    public static void add(String key, boolean value) {
        add(key, String.valueOf(value));
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static Long getLong(String key) {
        String value = getString(key);
        // Throws NumberFormatException when the text is not a long, for example for a key written
        // with add(key, true).
        return value == null ? null : Long.valueOf(value);
    }

    public static Integer getInt(String key) {
        String value = getString(key);
        // A value stored through add(key, long) that is above Integer.MAX_VALUE also throws here.
        return value == null ? null : Integer.valueOf(value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key);
        // parseBoolean ignores case and turns any other text, such as "1", into false.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }
}
