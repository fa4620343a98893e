/*
 * Writes shell messages to logcat at debug or error level under one tag.
 */
package com.velvonex.shell.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "H5Shell";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
