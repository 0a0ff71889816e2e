/*
 * Requests one native banner ad from the ad SDK for the code chosen by index and position,
 * inflates a custom layout into the given LinearLayout, and fills it with the ad's title,
 * description, first image and dislike button. A failed load falls through to
 * DaNativeLoad.loadNativeWay with the next position, or to the callback's error method. Clicks and
 * shows go to the callback and are uploaded through NetAddress. A click posts an immediate reload
 * through refreshDa, and the first show of each loaded ad can post a timed one. refreshDa compares
 * the container's first child to decide whether a posted reload still applies.
 */
package com.pelnotor.icecream.dautil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelnotor.icecream.DaUtils;
import com.pelnotor.icecream.R;
import com.pelnotor.icecream.callback.DaNativeCallBack;
import com.pelnotor.icecream.config.TTAdManagerHolder;
import com.pelnotor.icecream.constan.AdLoc;
import com.pelnotor.icecream.net.NetAddress;
import com.pelnotor.icecream.utils.LogUtils;
import com.pelnotor.icecream.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 原生广告【图片】
 */
public class TTNativeTypePcNpUtils {
    /**
     * Prefix for every log line from this class; the trailing ": " separates it from the message.
     */
    private static String TAG = TTNativeTypePcNpUtils.class.getSimpleName()+": ";

    /**
     * Asynchronous: it returns at once, and the result arrives later through the listener below.
     * The container is only touched on success, so a failed request leaves whatever it showed
     * before. The accepted image size passes 600 and 257 through MyUtils.px2dp before reaching the
     * slot.
     */
    public static void csjLoadNative(final Activity activity, int index, int position, final LinearLayout linearLayout, final DaNativeCallBack daNativeCallBack){
        //step2:创建TTAdNative对象,createAdNative(Context context) banner广告context需要传入Activity对象
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(DaUtils.getAdCode(index,position))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(MyUtils.px2dp(activity, 600), MyUtils.px2dp(activity, 257))
                .setNativeAdType(AdSlot.TYPE_BANNER)
                .setAdCount(1)
                .build();
        //step4:请求广告
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d(TAG+"load error : " + code + ", " + message);
                // Falls back while position+1 is below the number of codes for this index.
                // Otherwise the SDK error goes to the callback.
                if(position+1< DaUtils.getAdCodes(index).size()){
                    DaNativeLoad.loadNativeWay(activity,index,position+1,linearLayout,daNativeCallBack);
                } else{
                    daNativeCallBack.onDaNativeError(code,message);
                }
                // The failure record names the position that failed and is sent after the fallback
                // or error call has already started.
                NetAddress.newUploadingSignAd(index,position, AdLoc.AD_REQUEST,AdLoc.REQUEST_FAILED);
            }

            //第一条广告为空时不展示
            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null first ad ends here with no callback, fallback or upload record, so the
                // caller hears nothing for this request.
                if(ads.get(0)==null){
                    return;
                }
                //step5:请求广告成功，自采模板渲染
                final  View  view=LayoutInflater
                        .from(activity)
                        .inflate(R.layout.native_da_costom_pcnp,linearLayout,false);
                // The success record is sent only after inflation, so a null view also skips the
                // upload.
                if(view==null) return;

                NetAddress.newUploadingSignAd(index,position, AdLoc.AD_REQUEST,AdLoc.REQUEST_SUCCEED);

                // Clearing first keeps the new ad view as the only child at index 0, which
                // refreshDa relies on to tell whether a posted reload is still current.
                linearLayout.removeAllViews();
                linearLayout.addView(view);
                setAdData(activity,index,position,linearLayout,view,ads.get(0),daNativeCallBack);
            }

        });
    }

    /**
     * 穿山甲STEP 7
     * @param activity
     * @param linearLayout
     * @param view
     * @param ad
     */
    private static void setAdData(final Activity activity, int index, int position, final LinearLayout linearLayout, View view, TTNativeAd ad, final DaNativeCallBack daNativeCallBack){
        //渲染标题
        TextView tvTitle =  view.findViewById(R.id.tv_native_ad_title);
        tvTitle.setText(ad.getTitle());

        //渲染描述
        TextView tvDesc =  view.findViewById(R.id.tv_native_ad_desc);
        tvDesc.setText(ad.getDescription());

        //右上角不喜欢，绑定不喜欢事件，会弹出原生模板sdk自带的不喜欢弹出层
        ImageView ivDislike = view.findViewById(R.id.img_native_dislike);
        // The same ivDislike is later passed to registerViewForInteraction as the dislike view, so
        // the click listener set here opens the SDK dialog.
        bindDislikeAction(activity,linearLayout,ad,ivDislike,daNativeCallBack);

        //获取广告图片，并赋值
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            // Only the first image of the list is shown; an empty list, a null entry or an invalid
            // image leaves the ImageView as the layout defines it.
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView iv = view.findViewById(R.id.iv_native_image);
                RequestOptions requestOptions = new RequestOptions();
                // RoundedCorners takes its radius in pixels, so the 5 dp corner is converted with
                // dp2px first.
                requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(MyUtils.dp2px(activity,5)));
                // Glide.with(activity) binds the image request to the activity's lifecycle, so it
                // stops when the activity is destroyed.
                Glide.with(activity)
                        .load(image.getImageUrl())
                        .apply(requestOptions)
                        .into(iv);
            }
        }

        //根据广告交互类型处理，下载类型需设置下载监听器
        switch (ad.getInteractionType()) {
            // Browser, landing-page and dial ads need no setup. Any other value is only logged, and
            // the ad is still registered below.
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                break;
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD: {
                //step6:调用setActivityForDownloadApp,download类型应设置下载监听器
                ad.setActivityForDownloadApp(activity);
                // The listener is one static instance shared by every download-type ad this class
                // loads.
                ad.setDownloadListener(mDownloadListener); //注册下载监听器
            }
            break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                break;
            default:
                LogUtils.d(TAG+"交互类型异常");
        }

        // The whole ad view is the single click target, so a tap anywhere on it reaches
        // onAdClicked.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(view);

        // Left empty, so no view is registered here as a creative button.
        List<View> creativeViewList = new ArrayList<>();
        //点击事件注册
        ad.registerViewForInteraction((ViewGroup) view,clickViewList,creativeViewList,ivDislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    LogUtils.d(TAG+"广告" + ad.getTitle() + "被点击");
                    daNativeCallBack.onDaNativeClicked(view,ad);
                    NetAddress.newUploadingSignAd(index,position, AdLoc.AD_CLICK,AdLoc.REQUEST_SUCCEED);
                    // A time of 0 reloads the same position, not position 0, as soon as the posted
                    // task runs.
                    refreshDa(activity,index,position,linearLayout,daNativeCallBack,0);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    LogUtils.d(TAG+"广告" + ad.getTitle() + "被创意按钮被点击");
                    daNativeCallBack.onDaNativeCreativeClick(view,ad);
                    NetAddress.newUploadingSignAd(index,position, AdLoc.AD_CLICK,AdLoc.REQUEST_SUCCEED);
                    // Same reporting and immediate reload as a plain click, but sent to the
                    // callback's creative-click method.
                    refreshDa(activity,index,position,linearLayout,daNativeCallBack,0);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    LogUtils.d(TAG+"广告" + ad.getTitle() + "展示");
                    daNativeCallBack.onDaNativeShow(ad);
                    NetAddress.newUploadingSignAd(index,position, AdLoc.AD_SHOW,AdLoc.REQUEST_SUCCEED);
                    // A refresh time of 0 or less turns the timed reload off for this position.
                    if(DaUtils.getRefreshTime(index,position)>0) {
                        // Both times are set just around a non-blocking post, so their difference
                        // stays near 0 ms. Example with a refresh time of 30: the first show posts
                        // a reload in 30000 ms, and a repeat show finds a difference of a few ms,
                        // well under 30000, so it posts none. The reloaded ad gets a new listener
                        // with zeroed times, which keeps the chain going.
                        if (mStartTime == 0 ||
                                (mEndTime - mStartTime) > DaUtils.getRefreshTime(index,position)*1000) {
                            mStartTime = System.currentTimeMillis();
                            LogUtils.d(TAG+"刷新广告：index: "+index+"...index: "+position);
                            refreshDa(activity, index, position,
                                    linearLayout, daNativeCallBack,
                                    DaUtils.getRefreshTime(index, position));
                            mEndTime = System.currentTimeMillis();
                        }
                    }
                }
            }
            // Fields of this listener instance, so each loaded ad keeps its own timing, starting
            // at 0.
            private long mStartTime;
            private long mEndTime;

        });
    }

    /**
     * Posts a reload of the same position on the container after time seconds; for example, 30
     * becomes a 30000 ms delay. A time of 0 reloads as soon as the posted task runs. The reload is
     * dropped when the ad shown at posting is gone by then (a click reload replaced it, or a
     * dislike removed it), so one chain of refreshes runs per container.
     */
    private static void refreshDa(final Activity activity, final int index, final int position, final LinearLayout linearLayout,
                                  final DaNativeCallBack daNativeCallBack, int time){
        // ViewGroup.getChildAt returns null for an empty container. In that case the reload runs
        // only if the container is still empty when the task fires.
        final View shown = linearLayout.getChildAt(0);
        //延迟一段时间再刷新Da
       linearLayout.postDelayed(new Runnable() {
           @Override
           public void run() {
               if (linearLayout.getChildAt(0) != shown) return;
               DaNativeLoad.loadNativeWay(activity, index, position, linearLayout, daNativeCallBack);
           }
       },1000*time);
    }

    /**
     * 穿山甲STEP 8
     * 设置广告的不喜欢, 注意：此dislike为模板自带的dislike弹出
     *   若想使用自定义的dislike，传入自己的监听完成dislike自定义弹出和回调
     * @param activity 传入Acitity对象
     * @param ivDislike 模板提供的dislike按钮
     */
    private static void bindDislikeAction(Activity activity, final LinearLayout linearLayout, TTNativeAd ad, View ivDislike, final DaNativeCallBack daNativeCallBack) {
        // When the SDK gives no dialog, no callback is bound and the dislike button does nothing.
        final TTAdDislike ttAdDislike = ad.getDislikeDialog(activity);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // Emptying the container also cancels a pending refreshDa reload, because the
                    // container's first child no longer matches the view captured when it was
                    // posted.
                    linearLayout.removeAllViews();
                    daNativeCallBack.onDaNativeSelected(position,value);
                }

                @Override
                public void onCancel() {
                    daNativeCallBack.onDaNativeCancel();
                }
            });
        }
        // The click listener is set even without a dialog; the null check inside makes it a no-op
        // then.
        ivDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }

    /**
     * 穿山甲STEP 9
     */
    private static final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        // Every download callback in this listener has an empty body, so download progress,
        // failure and install produce no action here.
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
        public void onInstalled(String fileName, String appName) {

        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

        }
    };

}
