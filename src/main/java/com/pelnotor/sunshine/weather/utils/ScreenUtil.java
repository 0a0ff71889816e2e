/*
 * Reads the default display's width, height and density once, in a static block that runs when the
 * class loads, using the application's WindowManager. Every getter returns that snapshot.
 */
package com.pelnotor.sunshine.weather.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;

/**
 * 描述：屏幕DisPlay获取
 */

public class ScreenUtil {
    private ScreenUtil() {

    }

    private static final WindowManager wm = (WindowManager) SunshineTinkerApplicationLike
            .mApp.getSystemService(Context.WINDOW_SERVICE);
    private static final DisplayMetrics dm = new DisplayMetrics();

    static {
        wm.getDefaultDisplay().getMetrics(dm);
    }

    /**
     * Returns a new two-element array on each call, width first and then height, in pixels.
     */
    public static int[] getScreenDispaly() {
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth() {
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        return dm.heightPixels;
    }

    public static float getScreenDensity() {
        return dm.density;
    }
}
