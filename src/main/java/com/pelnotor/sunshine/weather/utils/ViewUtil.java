/*
 * Thin wrappers that return a view's x and y within its parent, translation included.
 */
package com.pelnotor.sunshine.weather.utils;

import android.view.View;

/**
 * 视图在父布局中的位置
 */
public class ViewUtil {

    public static float getX(View view) {
        return view.getX();
    }

    public static float getY(View view) {
        return view.getY();
    }
}
