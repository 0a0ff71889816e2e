/*
 * Groups app-wide constants: a debug flag, the weather API base URL, data-type names and three
 * string keys; the private constructor prevents instantiation.
 */
package com.pelnotor.sunshine.weather.constants;

/**
 * 类名：Constant
 **/
public class Constant {

    public static final boolean DEBUG = false;

    private Constant() {

    }

    public static final String BASE_URL = "http://weather-api.example";

    public static final String TYPE_HOUR24 = "hour24";
    public static final String TYPE_DAY15 = "day15";
    public static final String TYPE_CMINFO = "cminfo";
    public static final String TYPE_FRIEND = "friend";
    public static String APP_AGREEMENT = "APP_AGREEMENT";
    public static String PERMISSION_GAIN = "PERMISSION_GAIN";
    public static String APP_PRIVACY = "APP_PRIVACY";
}
