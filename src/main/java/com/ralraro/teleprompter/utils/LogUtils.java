/*
 * Thin wrappers over android.util.Log with a shared default tag.
 */
package com.ralraro.teleprompter.utils;

import android.util.Log;

/**
 * 日志工具，允许传入 null
 */
public class LogUtils {

    private static final String TAG = "teleprompter";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into "null", because Log rejects a null message.
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
