package com.selmetix.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Single access point to the application's default shared preferences.
 */
public class SharedPreferencesController {

    private static SharedPreferencesController instance = null;

    private final Context context;
    private final SharedPreferences preferences;

    private SharedPreferencesController(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized SharedPreferencesController getInstance(Context context) {
        // Kept per application context: a new application gets its own preferences.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new SharedPreferencesController(appContext);
        }
        return instance;
    }

    public int getIntValueFromShPreferences(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void saveIntValueToShPreferences(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
