// Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager): it hands out ad loaders.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTAdManager {

    public TTAdNative createAdNative(Activity activity) {
        return new TTAdNative(activity);
    }
}
