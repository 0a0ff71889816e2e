/*
 * Converts dp and sp sizes to whole pixels using the context's display metrics.
 */
package com.basic.library.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 说明：dp、sp转px
 */
public class Px2DpUtil {

    private Px2DpUtil() {

    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 gives 27.5, plus 0.5
        // is 28.0, which casts to 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
