// Stand-in for the share SDK's entry point (com.umeng.socialize.UMShareAPI): WeChat sign-in and release.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private AlertDialog mAuthDialog;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Asks for consent in place of the WeChat app. Allowing hands back a new access_token and the
     * device's openid; refusing or dismissing the dialog cancels. Callbacks run on the main thread.
     */
    public void getPlatformInfo(final Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        mAuthDialog = new AlertDialog.Builder(activity)
                .setTitle("微信授权")
                .setMessage("允许使用你的微信帐号登录？")
                .setPositiveButton("允许", (dialog, which) -> {
                    String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                    Map<String, String> data = new HashMap<>();
                    data.put("access_token", UUID.randomUUID().toString());
                    data.put("openid", UUID.nameUUIDFromBytes((activity.getPackageName() + androidId).getBytes()).toString());
                    listener.onComplete(platform, data);
                })
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel(platform))
                .setOnCancelListener(dialog -> listener.onCancel(platform))
                .show();
    }

    public void release() {
        if (mAuthDialog != null && mAuthDialog.isShowing()) {
            mAuthDialog.dismiss();
        }
        mAuthDialog = null;
    }
}
