/*
 * Object handed to page scripts, whose one exposed method asks the ad loader for a native ad shown
 * in the activity given at construction. Every callback the loader reports is only logged, so
 * nothing is passed back to the page.
 */
package com.pelnotor.sunshine.weather.activity.web;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelnotor.icecream.callback.DaNativeCallBack;
import com.pelnotor.icecream.dautil.DaNativeLoad;
import com.pelnotor.icecream.utils.LogUtils;

public class JSCallBack {

    /**
     * Prefix for the log lines from this class.
     */
    private static String TAG = JSCallBack.class.getSimpleName()+": ";

    /**
     * Passed to the ad loader on each show call.
     */
    private Activity mActivity;

    private  String userid;
    public JSCallBack(Activity activity, String id) {
        LogUtils.d(TAG+"初始化");
        mActivity = activity;
        userid = id;
    }

    /**
     * Only methods with this annotation can be called from page script, and those calls arrive on
     * a web view thread rather than the main thread.
     */
    @JavascriptInterface
    public void show() {
        LogUtils.d("原生广告");
        // Passes 1070 and null through to the loader unchanged; the callbacks below return nothing
        // to the page.
        DaNativeLoad.loadNative(mActivity, 1070, null, new DaNativeCallBack() {
            @Override
            public void onDaNativeError(int errorCode, String msg) {
                // There are two error callbacks, one with a code and one with only a message; both
                // just log.
                LogUtils.d(TAG+"onDaNativeError:"+errorCode+"..."+"message: "+msg);
            }

            @Override
            public void onDaNativeClicked() {
                LogUtils.d(TAG+"onDaNativeClicked");
            }

            @Override
            public void onDaNativeClicked(View view) {
                LogUtils.d(TAG+"onDaNativeClicked");
            }

            @Override
            public void onDaNativeClicked(View view, TTNativeAd ad) {
                LogUtils.d(TAG+"onDaNativeClicked");
            }

            @Override
            public void onDaNativeCreativeClick(View view, TTNativeAd ad) {

                LogUtils.d(TAG+"onDaNativeCreativeClick");
            }

            @Override
            public void onDaNativeShow() {
                LogUtils.d(TAG+"onDaNativeShow");
            }

            @Override
            public void onDaNativeShow(TTNativeAd ttNativeAd) {
                LogUtils.d(TAG+"onDaNativeShow");
            }

            @Override
            public void onDaNativeSelected(int position, String value) {
                LogUtils.d(TAG+"onDaNativeSelected:"+position+"..."+value);
            }

            @Override
            public void onDaNativeCancel() {
                LogUtils.d(TAG+"onDaNativeCancel");
            }

            @Override
            public void onDaNativeError(String msg) {
                LogUtils.d(TAG+"onDaNativeError: "+msg);
            }

            @Override
            public void onDaDismiss() {

            }
        });

    }
}
