/*
 * The events a native ad load can report to its caller: errors with or without a code, clicks,
 * shows, a chosen dislike reason, cancel and dismissal. Of these, DaNativeLoad itself calls only
 * onDaNativeError(String).
 */
package com.pelnotor.icecream.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * Events of a native ad slot (DaNativeLoad.loadNative).
 */
public interface DaNativeCallBack {
    void onDaNativeError(int code, String msg);

    void onDaNativeError(String msg);

    void onDaNativeClicked();

    void onDaNativeClicked(View view);

    void onDaNativeClicked(View view, TTNativeAd ad);

    void onDaNativeCreativeClick(View view, TTNativeAd ad);

    void onDaNativeShow();

    void onDaNativeShow(TTNativeAd ad);

    void onDaNativeSelected(int position, String value);

    void onDaNativeCancel();

    void onDaDismiss();
}
