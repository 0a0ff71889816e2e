package com.pelnotor.icecream.callback;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Events of the splash ad (DaSplashLoad.loadSplash). After onDaSplashAdLoad the splash ends with
 * onDaToMain.
 */
public interface DaSplashCallBack {
    void onDaSplashError(int code, String message);

    void onDaSplashTimeout();

    void onDaSplashAdLoad(TTSplashAd splashAd);

    void onDaToMain();

    void onDaError(String message);
}
