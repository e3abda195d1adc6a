package com.example.soundify.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad and rate settings kept in a preferences file of their own, so that SplashActivity's clearing
 * of the default preferences leaves them in place.
 */
public class PrefrenceADS {
    private static final String PREF_NAME = "PrefrenceADS";
    SharedPreferences sharedPreferences;

    public PrefrenceADS(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void save_STRING(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String get_STRING(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void save_INT(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int get_INT(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }
}
