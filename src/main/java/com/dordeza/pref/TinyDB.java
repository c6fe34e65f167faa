/*
 * Reads and writes typed values in the default SharedPreferences. Single values map straight onto
 * the preference calls. Lists of strings are joined with DIVIDER into one stored string and split
 * apart again when read. Long lists go through that string form.
 */
package com.dordeza.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * Typed access to the app's default SharedPreferences. Lists are stored as one text, the items
 * joined by a separator that does not occur in normal text.
 */
public class TinyDB {
    static final String DIVIDER = "\u241E";

    private final SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * apply queues the write and returns at once. The Commit variants write synchronously and
     * return whether the write succeeded.
     */
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean putLongCommit(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean putBooleanCommit(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<String>();
        String joined = preferences.getString(key, "");
        // An absent key or an empty stored string gives an empty list, so a list saved empty reads
        // back empty rather than as one empty item.
        if (joined.length() == 0) return list;
        // The limit -1 keeps trailing empty items. For example, ["a", ""] is saved as "a" plus
        // DIVIDER and reads back as two items.
        for (String s : joined.split(DIVIDER, -1)) list.add(s);
        return list;
    }

    public void putListString(String key, ArrayList<String> stringList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stringList.size(); i++) {
            // The divider goes only between items, so n items are joined with n-1 dividers.
            if (i > 0) sb.append(DIVIDER);
            sb.append(stringList.get(i));
        }
        preferences.edit().putString(key, sb.toString()).apply();
    }

    public ArrayList<Long> getListLong(String key) {
        ArrayList<Long> list = new ArrayList<Long>();
        // Each item is parsed with parseLong, so a stored item that is not a number throws
        // NumberFormatException.
        for (String s : getListString(key)) list.add(Long.parseLong(s));
        return list;
    }

    public void putListLong(String key, ArrayList<Long> longList) {
        ArrayList<String> strings = new ArrayList<String>();
        // Each Long is stored as its decimal text through the string-list format.
        for (Long l : longList) strings.add(String.valueOf(l));
        putListString(key, strings);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    public boolean clearCommit() {
        return preferences.edit().clear().commit();
    }
}
