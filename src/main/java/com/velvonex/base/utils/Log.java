package com.velvonex.base.utils;

/**
 * The SDK's logger over android.util.Log, under one tag.
 */
public class Log {

    private static final String TAG = "VelvonexSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    /**
     * Logs text that may carry secrets; kept at verbose level.
     */
    public static void s(String msg) {
        android.util.Log.v(TAG, msg);
    }
}
