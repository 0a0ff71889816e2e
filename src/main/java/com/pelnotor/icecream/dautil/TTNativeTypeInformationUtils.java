/*
 * Loads one express (template) native ad for a slot and code position, renders it and places the
 * rendered view in the given LinearLayout. csjLoadNative sends the request, then calls
 * bindAdListener before render(), so the render callbacks are in place. A render success swaps the
 * view in, and a render failure falls back to the next code through DaNativeLoad.loadNativeWay.
 * Shows may schedule a timed reload based on DaUtils.getRefreshTime, timed by the static
 * mStartTime that every ad of this class shares. Clicks reload at once, and choosing a dislike
 * reason empties the container.
 */
package com.pelnotor.icecream.dautil;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pelnotor.icecream.DaUtils;
import com.pelnotor.icecream.callback.DaNativeCallBack;
import com.pelnotor.icecream.config.TTAdManagerHolder;
import com.pelnotor.icecream.constan.AdLoc;
import com.pelnotor.icecream.dialog.DislikeDialog;
import com.pelnotor.icecream.net.NetAddress;
import com.pelnotor.icecream.utils.LogUtils;
import com.pelnotor.icecream.utils.MyUtils;

import java.util.List;

public class TTNativeTypeInformationUtils {
    private static String TAG = TTNativeTypeInformationUtils.class.getSimpleName() + ": ";

    /**
     * mStartTime is when a show last scheduled a refresh, 0 until the first one. It is not keyed
     * by slot, so all slots share one interval. mEndTime only holds the current show's time.
     */
    private static long mStartTime, mEndTime;

    public static void csjLoadNative(final Activity activity, final int index, final int mIndex,
                                     final LinearLayout linearLayout,
                                     final DaNativeCallBack daNativeCallBack) {
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        LogUtils.d(TAG + "宽： " + MyUtils.getScreenWidth(activity.getApplicationContext()));
        // Asks for one express ad at an accepted view size of 375 wide and 0 high.
        mTTAdNative.loadNativeExpressAd(new AdSlot.Builder()
                        .setCodeId(DaUtils.getAdCode(index, mIndex))
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(375, 0)
                        .setAdCount(1)
                        .build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.d(TAG + "code: " + code + "...message: " + message);
                        // A load error only clears the container. It tries no other code, does not
                        // call daNativeCallBack and records nothing, unlike onRenderFail.
                        linearLayout.removeAllViews();
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // A null or empty result ends silently and leaves the container as it was.
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        TTNativeExpressAd ad = list.get(0);
                        bindAdListener(activity, linearLayout, index, mIndex, ad, daNativeCallBack);
                        // Rendering starts only after the listeners are bound, so onRenderSuccess
                        // or onRenderFail reaches bindAdListener's handler.
                        ad.render();
                    }
                });
    }

    /**
     * 绑定广告监听
     *
     * @param activity
     * @param linearLayout
     * @param index
     * @param mIndex
     * @param ad
     * @param daNativeCallBack
     */
    private static void bindAdListener(final Activity activity, final LinearLayout linearLayout, final int index, final int mIndex, final TTNativeExpressAd ad, final DaNativeCallBack daNativeCallBack) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (ad != null) {
                    daNativeCallBack.onDaNativeClicked(view);
                    NetAddress.newUploadingSignAd(index
                            , mIndex
                            , AdLoc.AD_CLICK
                            , AdLoc.REQUEST_SUCCEED);
                    // A click reloads the same code with a delay of 0.
                    refreshDa(activity, index, mIndex, linearLayout, daNativeCallBack, 0);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (ad != null) {
                    daNativeCallBack.onDaNativeShow();
                    NetAddress.newUploadingSignAd(index, mIndex
                            , AdLoc.AD_SHOW, AdLoc.REQUEST_SUCCEED);
                    // A refresh time of 0 or less turns off refresh on show. The time is in
                    // seconds.
                    if (DaUtils.getRefreshTime(index, mIndex) > 0) {
                        mEndTime = System.currentTimeMillis();
                        // 是否达到设置的开关间隔时间
                        if (mStartTime == 0
                                || mEndTime - mStartTime > (DaUtils.getRefreshTime(index, mIndex) * 1000)) {
                            // A refresh is scheduled on the first show, or when this show comes more
                            // than the refresh time in ms (e.g. 30 s gives 30000) after the last
                            // refresh was scheduled.
                            mStartTime = System.currentTimeMillis();
                            LogUtils.d(TAG + "刷新广告：index: " + index + "...index: " + mIndex);
                            // The reload is delayed by the refresh time in seconds, and refreshDa
                            // converts it to milliseconds.
                            refreshDa(activity, index, mIndex, linearLayout, daNativeCallBack, DaUtils.getRefreshTime(index, mIndex));
                        }
                    }
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Same fallback rule as a load error in the gift loader: try the next code while
                // mIndex + 1 is below the code count, otherwise report.
                if (mIndex + 1 < DaUtils.getAdCodes(index).size()) {
                    DaNativeLoad.loadNativeWay(activity, index, mIndex + 1, linearLayout, daNativeCallBack);
                } else {
                    daNativeCallBack.onDaNativeError(code, msg);
                }
                // The failed request is recorded whether or not a fallback follows.
                NetAddress.newUploadingSignAd(index, mIndex
                        , AdLoc.AD_REQUEST, AdLoc.REQUEST_FAILED);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // 返回view的宽高 单位 dp
                linearLayout.removeAllViews();
                // Replaces any earlier ad view. Request success is recorded only here, after
                // rendering, not when the ad is loaded.
                linearLayout.addView(view);
                NetAddress.newUploadingSignAd(index
                        , mIndex
                        , AdLoc.AD_REQUEST
                        , AdLoc.REQUEST_SUCCEED);
            }
        });
        //dislike设置
        bindDislike(activity, linearLayout, ad, false);
        // Only download-type ads get a download listener. Every other type returns here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // Every callback is empty, so download progress changes nothing on screen.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * 刷新广告
     *
     * @param index
     * @param mIndex
     * @param linearLayout
     * @param daNativeCallBack
     */
    private static void refreshDa(final Activity activity, final int index, final int mIndex, final LinearLayout linearLayout, final DaNativeCallBack daNativeCallBack, int time) {
        // time is in seconds and is multiplied by 1000. A value of 0 still posts the reload to run
        // after the current callback.
        linearLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                DaNativeLoad.loadNativeWay(activity, index, mIndex, linearLayout, daNativeCallBack);
            }
        }, time * 1000);
    }

    /**
     * 设置广告的不喜欢处理，两种方式：
     * 1、通过 setDislikeCallback 设置 TTAdDislike.DislikeInteractionCallback
     * 2、使用自定义的 DislikeDialog
     *
     * @param useDislikeDialog 是否使用自定义 DislikeDialog
     */
    private static void bindDislike(final Activity activity, final LinearLayout linearLayout, TTNativeExpressAd ad, boolean useDislikeDialog) {
        // bindAdListener passes false, so the ad always takes the SDK dislike callback below.
        if (useDislikeDialog) {
            //情况二
            List<FilterWord> words = ad.getFilterWords();
            // Without filter words no dialog is attached and no dislike handling is set.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    linearLayout.removeAllViews();
                }
            });
            // The dialog removes the ad view when a reason is picked. It is attached to the ad
            // instead of the SDK's default handling.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //情况一
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

            // Only the container's views are removed. No callback or upload follows.
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                linearLayout.removeAllViews();
            }

            //取消事件暂不处理
            @Override
            public void onCancel() {
            }
        });
    }
}
