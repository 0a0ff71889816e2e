/*
 * Loads a rewarded video for a slot and plays it as soon as it loads. Request, show and click
 * events are reported through NetAddress, and show, completion and close are forwarded to the
 * caller. Only the slot's first code is requested, so every report carries mIndex 0. On failure
 * the caller gets onDaVideoError(String) and nothing plays.
 */
package com.pelnotor.icecream.dautil;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pelnotor.icecream.DaUtils;
import com.pelnotor.icecream.callback.DaVideoPlayCallBack;
import com.pelnotor.icecream.config.TTAdManagerHolder;
import com.pelnotor.icecream.constan.AdLoc;
import com.pelnotor.icecream.net.NetAddress;

/**
 * 激励视频
 */
public class DaVideoLoad {

    /**
     * Loads the slot's first code and plays it as soon as it is ready.
     */
    public static void play(final Activity activity, final int posid, final DaVideoPlayCallBack daVideoPlayCallBack) {
        DaUtils.init(activity);
        // A slot with no codes makes getAdCode throw IndexOutOfBoundsException here, before the
        // request is made.
        TTAdManagerHolder.get().createAdNative(activity).loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(DaUtils.getAdCode(posid, 0))
                .setSupportDeepLink(true)
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                NetAddress.newUploadingSignAd(posid, 0, AdLoc.AD_REQUEST, AdLoc.REQUEST_FAILED);
                daVideoPlayCallBack.onDaVideoError(message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                NetAddress.newUploadingSignAd(posid, 0, AdLoc.AD_REQUEST, AdLoc.REQUEST_SUCCEED);
                // Attached before showRewardVideoAd, so the listener is in place when playback
                // starts.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        NetAddress.newUploadingSignAd(posid, 0, AdLoc.AD_SHOW, AdLoc.REQUEST_SUCCEED);
                        daVideoPlayCallBack.onDaVideoShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // A tap on the video bar is reported as the click event; the caller is not
                        // notified.
                        NetAddress.newUploadingSignAd(posid, 0, AdLoc.AD_CLICK, AdLoc.REQUEST_SUCCEED);
                    }

                    @Override
                    public void onVideoComplete() {
                        daVideoPlayCallBack.onDaPlayComplete();
                    }

                    @Override
                    public void onAdClose() {
                        daVideoPlayCallBack.onDaVideoClose();
                    }
                });
                // The caller hears that the video is ready just before showRewardVideoAd starts
                // playback in the given activity.
                daVideoPlayCallBack.isDaVideoReady();
                ad.showRewardVideoAd(activity);
            }
        });
    }
}
