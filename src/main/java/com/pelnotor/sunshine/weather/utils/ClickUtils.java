/*
 * Debounces clicks with one app-wide timestamp: a call within 500 ms of the last accepted click
 * counts as a fast click.
 */
package com.pelnotor.sunshine.weather.utils;

import com.pelnotor.icecream.utils.LogUtils;

public class ClickUtils {
    private static long lastClickTime = 1L;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        LogUtils.e("last:" + lastClickTime);
        if ( time - lastClickTime < 500) {
            LogUtils.e("time:" + time + "/lastclick:" + lastClickTime);
            return true;
        }
        // Only accepted clicks move the timestamp. If a click is accepted at 1000 ms, a call at
        // 1300 returns true and one at 1600 returns false.
        lastClickTime = time;
        return false;
    }


}
