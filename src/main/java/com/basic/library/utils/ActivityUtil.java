/*
 * A static registry of activities that lets every registered screen be closed with one call.
 */
package com.basic.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：打开的Activity列表，IBaseActivity在onCreate加入、onDestroy移除
 */
public class ActivityUtil {

    /**
     * Holds strong references, so an activity stays reachable until removeActivity runs for it.
     */
    private static final List<Activity> sActivities = new ArrayList<>();

    private ActivityUtil() {

    }

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * Finishes every open activity; each leaves the list in its own onDestroy.
     */
    public static void finishAllActivity() {
        // Iterates over a copy because finish can lead to removeActivity changing sActivities, and
        // iterating the live list could then throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }
}
