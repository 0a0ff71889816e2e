package com.basic.library.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 说明：状态栏工具类。Both setters lay the content out under the status bar; screens then pad
 * their top by getStatusBarHeight().
 */
public class StatusBarUtil {

    private StatusBarUtil() {

    }

    /**
     * @param colorId a colour resource id, e.g. android.R.color.black
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        layoutUnderStatusBar(activity).setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }

    public static void transparencyBar(Activity activity) {
        layoutUnderStatusBar(activity).setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Pads the view's top by the status bar height, so its content starts below the bar.
     */
    public static void setPaddingSmart(Activity activity, View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static Window layoutUnderStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return window;
    }
}
