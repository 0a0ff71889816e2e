/*
 * Offers info and debug calls whose bodies are empty, so any message passed in is discarded.
 */
package com.pelnotor.sunshine.weather.utils;

/**
 * 描述：日志
 */
public class LogUtil {

    private LogUtil() {

    }

    private static final String TAG = "Weather";

    public static void info(String message) {
    }

    public static void debug(String message) {
    }

}
