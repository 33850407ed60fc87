package com.selmetix.app.common.util;

import android.util.Log;

/**
 * Writes the application's messages to the system log.
 */
public class Logger {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
