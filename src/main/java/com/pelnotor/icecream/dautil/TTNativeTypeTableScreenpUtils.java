/*
 * Requests one express ad through the SDK's interaction-ad call at an accepted size of 360 by 540
 * dp for the code at index and position. It binds a listener, renders the ad, and shows it over
 * the activity only when rendering succeeds. A load error, a render failure or a null first ad
 * moves on to DaNativeLoad.loadNativeWay with the next position, or reports an error at the last
 * one. The LinearLayout is never changed here and is only passed on to that fallback.
 */
package com.pelnotor.icecream.dautil;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.pelnotor.icecream.DaUtils;
import com.pelnotor.icecream.callback.DaNativeCallBack;
import com.pelnotor.icecream.config.TTAdManagerHolder;
import com.pelnotor.icecream.constan.AdLoc;
import com.pelnotor.icecream.net.NetAddress;
import com.pelnotor.icecream.utils.LogUtils;

import java.util.List;

/**
 * Describe: 原生/插屏广告
 */
public class TTNativeTypeTableScreenpUtils {
    /**
     * Prefix for every log line from this class.
     */
    private static String TAG = TTNativeTypeTableScreenpUtils.class.getSimpleName()+": ";

    public static void csjLoadNative(final Activity activity, final int index,final int position, final LinearLayout linearLayout, final DaNativeCallBack daNativeCallBack){
        final TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(DaUtils.getAdCode(index,position))
                .setSupportDeepLink(true)
                .setAdCount(1)
                //个性化模板广告需要传入期望广告view的宽、高，单位dp
                .setExpressViewAcceptedSize(360, 540)
                .build();
        LogUtils.d(TAG+"code: "+DaUtils.getAdCode(index,position));
        //step5:请求广告，调用插屏广告异步请求接口
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d(TAG+"onErrorCode: " + code + "...onErrorMessage: " + message);
                // Moves to the next code for this index while one remains, else reports the SDK
                // error; the failure record is then sent for the position that failed.
                if(position+1< DaUtils.getAdCodes(index).size()){
                    DaNativeLoad.loadNativeWay(activity,index,position+1,linearLayout,daNativeCallBack);
                } else{
                    daNativeCallBack.onDaNativeError(code,message);
                }
                NetAddress.newUploadingSignAd(index,position, AdLoc.AD_REQUEST,AdLoc.REQUEST_FAILED);
            }

            // Holds the loaded ad so the render callback can show it; it lives in this listener,
            // one per request.
            private TTNativeExpressAd mTtNativeExpressAd;
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Stored before the null check, so for a null ad the render guard below is what
                // skips rendering.
                mTtNativeExpressAd = ads.get(0);
                if (ads.get(0) != null){
                    NetAddress.newUploadingSignAd(index,position, AdLoc.AD_REQUEST,AdLoc.REQUEST_SUCCEED);

                    mTtNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            LogUtils.d(TAG+"被点击");
                            // Clicks are reported and uploaded only when a callback exists.
                            if(daNativeCallBack!=null){
                                daNativeCallBack.onDaNativeClicked();
                                NetAddress.newUploadingSignAd(index,position, AdLoc.AD_CLICK,AdLoc.REQUEST_SUCCEED);
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            LogUtils.d(TAG+"被展示");
                            if(daNativeCallBack!=null){
                                daNativeCallBack.onDaNativeShow();
                                NetAddress.newUploadingSignAd(index,position, AdLoc.AD_SHOW,AdLoc.REQUEST_SUCCEED);
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            LogUtils.d(TAG+"load error : " + code + ", " + msg);
                            // Reached after the success record was already uploaded, so a position
                            // whose render fails gets both a success and a failure record.
                            if(position+1< DaUtils.getAdCodes(index).size()){
                                DaNativeLoad.loadNativeWay(activity,index,position+1,linearLayout,daNativeCallBack);
                            } else{
                                daNativeCallBack.onDaNativeError(code,msg);
                            }
                            NetAddress.newUploadingSignAd(index,position, AdLoc.AD_REQUEST,AdLoc.REQUEST_FAILED);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            LogUtils.d(TAG+"onRenderSuccess");
                            //返回view的宽高 单位 dp
                            //渲染成功后展示广告，一定要在渲染成功之后展示插屏广告
                            mTtNativeExpressAd.showInteractionExpressAd(activity);
                        }
                        @Override
                        public void onAdDismiss() {
                            LogUtils.d(TAG+"插屏广告消失");
                            if(daNativeCallBack!=null){
                                daNativeCallBack.onDaDismiss();
                            }
                        }
                    });
                }  else{
                    // For a null ad, the last position reports only a message, and no request
                    // record is uploaded.
                    if(position+1< DaUtils.getAdCodes(index).size()){
                        DaNativeLoad.loadNativeWay(activity,index,position+1,linearLayout,daNativeCallBack);
                    }  else{
                        daNativeCallBack.onDaNativeError("没有更多广告位了");
                    }
                }
                //step6:在获取到广告后渲染，渲染成功后展示
                if (mTtNativeExpressAd != null) {
                    // Called after the interaction listener is set, because the render result
                    // arrives through that listener and triggers the show.
                    mTtNativeExpressAd.render();
                }
            }
        });
    }
}
