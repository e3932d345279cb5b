package com.zenlarex.layout.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Keeps lists of strings in the app's default SharedPreferences, each list stored as a JSON array
 * under its key, so they survive a restart.
 */
public class TinyDB {
    private SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The list stored under key, or an empty list when there is none.
     */
    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]", so an unknown list comes back empty rather than null.
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            // A stored value that is not a JSON array fails loudly instead of silently reading as
            // empty.
            throw new IllegalStateException("Stored list " + key + " is not a JSON array", e);
        }
        return list;
    }

    public void putListString(String key, ArrayList<String> list) {
        // The whole list under key is replaced; apply writes in the background, while a following
        // read in this process already sees the new list.
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
