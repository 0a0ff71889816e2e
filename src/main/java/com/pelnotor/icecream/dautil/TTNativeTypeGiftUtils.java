/*
 * Loads one banner-type native ad for a slot (index) and code position (mIndex), inflates a gift
 * layout into the given LinearLayout and fills it with the ad's title, description, image, icon
 * and action button. csjLoadNative sends the request. On success it records the request, replaces
 * the container's children and passes the ad to setAdData, which binds the views and registers
 * click and show listeners. Load errors fall back to the next code through
 * DaNativeLoad.loadNativeWay. The static mCreativeButton is shared by setAdData and the single
 * static download listener, so download labels go to the button of whichever ad was filled in
 * last. Every click schedules a reload of the same code through refreshDa.
 */
package com.pelnotor.icecream.dautil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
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

public class TTNativeTypeGiftUtils {
    private static String TAG = TTNativeTypeGiftUtils.class.getSimpleName() + ": ";
    /**
     * Shared by every load of this class. Each setAdData call overwrites it, and mDownloadListener
     * writes its labels here, checking for null first.
     */
    private static Button mCreativeButton;

    public static void csjLoadNative(final Activity activity, final int index, final int mIndex,
                                     final LinearLayout linearLayout,
                                     final DaNativeCallBack daNativeCallBack) {
        // Asks for a single banner-type native ad using the code at position mIndex of slot index.
        // The accepted image size is 600 by 257, each passed through MyUtils.px2dp.
        TTAdManagerHolder.get().createAdNative(activity).loadNativeAd(new AdSlot.Builder()
                        .setCodeId(DaUtils.getAdCode(index, mIndex))
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(MyUtils.px2dp(activity, 600f)
                                , MyUtils.px2dp(activity, 257f))
                        .setNativeAdType(AdSlot.TYPE_BANNER)
                        .setAdCount(1)
                        .build(), new TTAdNative.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.d(TAG + "load error : " + code + ", " + message);
                        // Tries the next code while mIndex + 1 is below the slot's code
                        // count. Otherwise it reports the error to the caller. The failed request
                        // is recorded either way.
                        if (mIndex + 1 < DaUtils.getAdCodes(index).size()) {
                            DaNativeLoad.loadNativeWay(activity, index, mIndex + 1, linearLayout, daNativeCallBack);
                        } else {
                            daNativeCallBack.onDaNativeError(code, message);
                        }
                        NetAddress.newUploadingSignAd(index, mIndex
                                , AdLoc.AD_REQUEST, AdLoc.REQUEST_FAILED);
                    }

                    @Override
                    public void onNativeAdLoad(List<TTNativeAd> list) {
                        // A null first ad ends the callback without notifying daNativeCallBack and
                        // without recording success or failure.
                        if (list.get(0) == null) {
                            return;
                        }
                        // The container is passed for layout params, but attachToRoot is false, so
                        // the view joins the container only after its old children are removed
                        // below.
                        View view = LayoutInflater.from(activity).inflate(R.layout.native_da_costom_gift, linearLayout, false);
                        if (view == null) {
                            return;
                        }
                        // Success is recorded only once a layout view exists, so a null ad or view
                        // records nothing.
                        NetAddress.newUploadingSignAd(index, mIndex
                                , AdLoc.AD_REQUEST, AdLoc.REQUEST_SUCCEED);
                        // Drops the previous ad's button before its layout is removed. setAdData
                        // assigns the new one.
                        if (mCreativeButton != null) {
                            mCreativeButton = null;
                        }

                        // Removing first keeps exactly one ad view in the container across
                        // reloads.
                        linearLayout.removeAllViews();
                        linearLayout.addView(view);

                        setAdData(activity, index, mIndex, linearLayout, view, list.get(0), daNativeCallBack);
                    }
                });
    }

    /**
     * 填充数据
     *
     * @param activity
     * @param index
     * @param mIndex
     * @param linearLayout
     * @param layoutView
     * @param data
     * @param daNativeCallBack
     */
    private static void setAdData(final Activity activity, final int index, final int mIndex, final LinearLayout linearLayout, View layoutView, TTNativeAd data, final DaNativeCallBack daNativeCallBack) {
        // 文本内容
        TextView titleView = layoutView.findViewById(R.id.tv_native_ad_title);
        titleView.setText(data.getTitle());
        TextView descView = layoutView.findViewById(R.id.tv_native_ad_desc);
        descView.setText(data.getDescription());

        // 大图
        if (data.getImageList() != null && !data.getImageList().isEmpty()) {
            // Only the first image is loaded, and only when it is non-null and reports valid.
            // Otherwise the image view keeps what the layout gives it.
            TTImage image = data.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView mImageView = layoutView.findViewById(R.id.iv_native_image);
                Glide.with(activity).load(image.getImageUrl()).into(mImageView);
            }
        }

        // The icon's URL and validity are logged whenever it exists, but the icon is loaded only
        // when it is valid.
        TTImage icon = data.getIcon();
        if (icon != null) {
            LogUtils.d(TAG + icon.getImageUrl());
            LogUtils.d(TAG + icon.isValid());
        }
        if (icon != null && icon.isValid()) {
            ImageView mLogoView = layoutView.findViewById(R.id.iv_native_icon);
            Glide.with(activity).load(icon.getImageUrl()).into(mLogoView);
        }

        // The switch below sets the button's visibility and label by interaction type. Browser and
        // landing-page ads share one label, and an unknown type hides the button.
        mCreativeButton = layoutView.findViewById(R.id.btn_native_creative);
        int interactionType = data.getInteractionType();
        switch (interactionType) {
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("立即拨打");
                break;
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                // For download ads no label is set here. The shared listener supplies the text as
                // the download state changes.
                data.setActivityForDownloadApp(activity);
                mCreativeButton.setVisibility(View.VISIBLE);
                data.setDownloadListener(mDownloadListener); // 注册下载监听器
                break;
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("查看详情");
                break;
            default:
                mCreativeButton.setVisibility(View.GONE);
                LogUtils.d(TAG + "交互类型异常");
        }

        // The whole layout counts as the click area, while the button is the creative view, so
        // taps on it go to onAdCreativeClick rather than onAdClicked.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(layoutView);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(mCreativeButton);
        data.registerViewForInteraction((ViewGroup) layoutView, clickViewList, creativeViewList,
                null, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (ad != null) {
                            LogUtils.d(TAG + "广告" + ad.getTitle() + "被点击");
                            daNativeCallBack.onDaNativeClicked(view, ad);
                            NetAddress.newUploadingSignAd(index, mIndex
                                    , AdLoc.AD_CLICK, AdLoc.REQUEST_SUCCEED);
                            // Each click is reported and recorded, then a reload of the same code
                            // is scheduled with a delay of 0, which replaces this ad.
                            refreshDa(activity, index, mIndex, linearLayout, daNativeCallBack, 0);
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (ad != null) {
                            LogUtils.d(TAG + "广告" + ad.getTitle() + "被创意按钮被点击");
                            daNativeCallBack.onDaNativeCreativeClick(view, ad);
                            NetAddress.newUploadingSignAd(index, mIndex
                                    , AdLoc.AD_CLICK, AdLoc.REQUEST_SUCCEED);
                            // Handled the same way as a plain click, including the immediate
                            // reload.
                            refreshDa(activity, index, mIndex, linearLayout, daNativeCallBack, 0);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (ad != null) {
                            LogUtils.d(TAG + "广告" + ad.getTitle() + "展示");
                            daNativeCallBack.onDaNativeShow(ad);
                            // A show is only reported and recorded. It never triggers a refresh
                            // here.
                            NetAddress.newUploadingSignAd(index, mIndex
                                    , AdLoc.AD_SHOW, AdLoc.REQUEST_SUCCEED);
                        }
                    }
                });
    }

    /**
     * One listener is shared by every download ad this class shows. Every callback only changes
     * mCreativeButton's text and does nothing when it is null.
     */
    private static final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if (mCreativeButton != null) {
                mCreativeButton.setText("开始下载");
            }
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                // A total of 0 or less shows 0 and avoids dividing by zero. Otherwise integer
                // division truncates, e.g. 512 of 2048 bytes gives 25, and 1000 of 3000 gives 33.
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载中 percent: 0");
                } else {
                    mCreativeButton.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }
            }

        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载暂停 percent: 0");
                } else {
                    // Same percent rule as onDownloadActive, with the paused label.
                    mCreativeButton.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }

        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("重新下载");
            }

        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("点击打开");
            }

        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("点击安装");
            }

        }
    };

    /**
     * 刷新广告
     *
     * @param index
     * @param mIndex
     * @param linearLayout
     * @param daNativeCallBack
     */
    private static void refreshDa(Activity activity, int index, int mIndex,
                                  final LinearLayout linearLayout,
                                  final DaNativeCallBack daNativeCallBack, int time) {
        // time is in seconds and is multiplied by 1000 for postDelayed. With 0 the reload still
        // runs later on the container's handler, after the current ad callback has returned.
        linearLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                DaNativeLoad.loadNativeWay(activity, index, mIndex, linearLayout, daNativeCallBack);
            }
        }, time * 1000);
    }
}
