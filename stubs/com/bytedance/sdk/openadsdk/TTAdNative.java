// Stand-in for the ad SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative): serves plain text ads for its own codes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTAdNative {
    /**
     * The codes this stand-in serves, each with the kind of ad it was made for.
     */
    private static final Map<String, String> CODES = new HashMap<>();

    static {
        // Only these fixed codes load, each for one ad kind, whereas the SDK asks its server about
        // every code.
        CODES.put("887001001", "splash");
        CODES.put("945013001", "native");
        CODES.put("945013002", "native");
        CODES.put("945020001", "express");
        CODES.put("945050001", "reward");
        CODES.put("945070001", "interstitial");
    }

    private final Activity mActivity;

    TTAdNative(Activity activity) {
        mActivity = activity;
    }

    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        answer(slot, "native", () -> listener.onNativeAdLoad(
                Collections.singletonList(new TTNativeAd(slot.getCodeId()))), listener::onError);
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, "express", () -> listener.onNativeExpressAdLoad(
                Collections.singletonList(new TTNativeExpressAd(mActivity, slot.getCodeId()))), listener::onError);
    }

    public void loadInteractionExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, "interstitial", () -> listener.onNativeExpressAdLoad(
                Collections.singletonList(new TTNativeExpressAd(mActivity, slot.getCodeId()))), listener::onError);
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener) {
        answer(slot, "splash", () -> listener.onSplashAdLoad(
                new TTSplashAd(mActivity, slot.getCodeId())), listener::onError);
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, "reward", () -> listener.onRewardVideoAdLoad(
                new TTRewardVideoAd(slot.getCodeId())), listener::onError);
    }

    /**
     * Answers on the main thread once the activity's window is up: the ad, or an error when the
     * device is offline or the code is not one of this kind's codes.
     */
    private void answer(AdSlot slot, String kind, Runnable load, ErrorListener error) {
        // Unlike the SDK, which fetches each ad over the network, this only checks connectivity
        // and then answers with an ad it builds locally.
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        Runnable answer;
        if (network == null || !network.isConnected()) {
            answer = () -> error.onError(-2, "网络错误");
        } else if (!kind.equals(CODES.get(slot.getCodeId()))) {
            answer = () -> error.onError(40006, "代码位不存在: " + slot.getCodeId());
        } else {
            answer = load;
        }
        mActivity.getWindow().getDecorView().post(answer);
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
