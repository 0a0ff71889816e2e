/*
 * Stores and reads strings, booleans, ints and floats in one private preferences file named
 * Global, opened from the application object when the class loads. Every write goes through one
 * shared Editor and calls commit at once, so each put or remove is written synchronously before
 * returning; the commit result is ignored.
 */
package com.pelnotor.sunshine.weather.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;

/**
 * 描述：SharePreference 存储类
 */

public class SharePreUtil {
    private SharePreUtil() {

    }

    private static final SharedPreferences mSharePre = SunshineTinkerApplicationLike.mApp.
            getSharedPreferences("Global", Context.MODE_PRIVATE);
    /**
     * A single Editor serves every call; because each call commits immediately, no staged change
     * is left waiting for a later call to flush it.
     */
    private static final SharedPreferences.Editor mEditor = mSharePre.edit();

    public static void putString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public static String getString(String key, String defaultValue) {
        return mSharePre.getString(key, defaultValue);
    }

    /**
     * The one-argument getters fall back to an empty string, false, 0 and 0.0f respectively.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mSharePre.getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static void putInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public static int getInt(String key, int defaultValue) {
        return mSharePre.getInt(key, defaultValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static void putFloat(String key, float value) {
        mEditor.putFloat(key, value);
        mEditor.commit();
    }

    public static float getFloat(String key, float defaultValue) {
        return mSharePre.getFloat(key, defaultValue);
    }

    public static float getFloat(String key) {
        return getFloat(key, 0.0f);
    }

    public static void removeValue(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    /**
     * Clears every key in the Global file, including keys written elsewhere to the same file.
     */
    public static void removeAll() {
        mEditor.clear();
        mEditor.commit();
    }
}
