/*
 * Loads a splash ad through the ad SDK and reports each stage to the report server through
 * NetAddress. The request uses the slot's first configured code, and a failure goes to
 * onDaSplashError. On success, the ad's view replaces the frame's contents and an interaction
 * listener is attached, and only then is onDaSplashAdLoad called. Clicks and shows are reported,
 * while skip and time-over both return control through onDaToMain.
 */
package com.pelnotor.icecream.dautil;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pelnotor.icecream.DaUtils;
import com.pelnotor.icecream.callback.DaSplashCallBack;
import com.pelnotor.icecream.config.TTAdManagerHolder;
import com.pelnotor.icecream.constan.AdLoc;
import com.pelnotor.icecream.net.NetAddress;

/**
 * 开屏广告
 */
public class DaSplashLoad {

    /**
     * Shows the slot's first code in frameLayout; the splash ends with onDaToMain when it is
     * skipped or over.
     */
    public static void loadSplash(final Activity activity, final int posid, final FrameLayout frameLayout,
                                  final DaSplashCallBack daSplashCallBack) {
        DaUtils.init(activity);
        // A slot with no codes makes getAdCode throw IndexOutOfBoundsException here, before any
        // request starts. Only code 0 is requested, whereas native loading walks the slot's list.
        TTAdManagerHolder.get().createAdNative(activity).loadSplashAd(new AdSlot.Builder()
                .setCodeId(DaUtils.getAdCode(posid, 0))
                .setSupportDeepLink(true)
                .build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // Every report here passes mIndex 0 because only the first code is ever requested.
                NetAddress.newUploadingSignAd(posid, 0, AdLoc.AD_REQUEST, AdLoc.REQUEST_FAILED);
                daSplashCallBack.onDaSplashError(code, message);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                NetAddress.newUploadingSignAd(posid, 0, AdLoc.AD_REQUEST, AdLoc.REQUEST_SUCCEED);
                // Clearing first keeps a single splash view in the container if loadSplash runs
                // again with the same frame.
                frameLayout.removeAllViews();
                frameLayout.addView(ad.getSplashView());
                // The listener is attached before the caller's onDaSplashAdLoad runs, so it is in
                // place whatever the caller does next.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        NetAddress.newUploadingSignAd(posid, 0, AdLoc.AD_CLICK, AdLoc.REQUEST_SUCCEED);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        NetAddress.newUploadingSignAd(posid, 0, AdLoc.AD_SHOW, AdLoc.REQUEST_SUCCEED);
                    }

                    @Override
                    public void onAdSkip() {
                        daSplashCallBack.onDaToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        daSplashCallBack.onDaToMain();
                    }
                });
                daSplashCallBack.onDaSplashAdLoad(ad);
            }
        });
    }
}
