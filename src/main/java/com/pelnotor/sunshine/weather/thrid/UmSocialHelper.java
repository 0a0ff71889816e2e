/*
 * Starts WeChat sign-in by asking the share SDK for the user's WeChat platform info, then passes
 * each of the SDK's four outcomes to the matching WxAuthListener method.
 */
package com.pelnotor.sunshine.weather.thrid;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * WeChat sign-in through the share SDK. The listener's callbacks arrive on the main thread.
 */
public class UmSocialHelper {

    public interface WxAuthListener {
        void onLoginStart();

        /**
         * data carries "access_token" and "openid".
         */
        void onLoginComplete(Map<String, String> data);

        void onLoginError();

        void onLoginCancel();
    }

    public static void wxLogin(Activity activity, final WxAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                listener.onLoginStart();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, Map<String, String> data) {
                // The SDK's map is passed on unchanged.
                listener.onLoginComplete(data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable throwable) {
                // The Throwable is dropped, so callers learn only that sign-in failed and not why.
                listener.onLoginError();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                // A cancel is reported separately from an error, so callers can treat the two
                // differently.
                listener.onLoginCancel();
            }
        });
    }
}
