/*
 * Thin wrappers over android.util.Log that give every message one shared tag.
 */
package com.pelnotor.icecream.utils;

import android.util.Log;

/**
 * 说明：日志
 */
public class LogUtils {

    private static final String TAG = "icecream";

    private LogUtils() {

    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
