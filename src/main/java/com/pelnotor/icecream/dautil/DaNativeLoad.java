package com.pelnotor.icecream.dautil;

import android.app.Activity;
import android.widget.LinearLayout;

import com.pelnotor.icecream.DaUtils;
import com.pelnotor.icecream.callback.DaNativeCallBack;

/**
 * Loads a slot's native ad: its codes are tried in order, each by the loader of its type.
 */
public class DaNativeLoad {

    /**
     * Starts with the slot's first code, on the UI thread (JavaScript callers come from another
     * thread).
     */
    public static void loadNative(final Activity activity, final int posid, final LinearLayout linearLayout,
                                  final DaNativeCallBack daNativeCallBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadNativeWay(activity, posid, 0, linearLayout, daNativeCallBack);
            }
        });
    }

    /**
     * Loads code mIndex of slot index; past the last code the slot ends in onDaNativeError. With
     * no container only the interstitial loader can show the ad.
     */
    public static void loadNativeWay(Activity activity, int index, int mIndex, LinearLayout linearLayout,
                                     DaNativeCallBack daNativeCallBack) {
        DaUtils.init(activity);
        if (mIndex >= DaUtils.getAdCodes(index).size()) {
            daNativeCallBack.onDaNativeError("没有更多广告位了");
            return;
        }
        String type = linearLayout == null ? DaUtils.TYPE_TABLE_SCREEN : DaUtils.getAdType(index, mIndex);
        switch (type) {
            case DaUtils.TYPE_GIFT:
                TTNativeTypeGiftUtils.csjLoadNative(activity, index, mIndex, linearLayout, daNativeCallBack);
                break;
            case DaUtils.TYPE_INFORMATION:
                TTNativeTypeInformationUtils.csjLoadNative(activity, index, mIndex, linearLayout, daNativeCallBack);
                break;
            case DaUtils.TYPE_PCNP:
                TTNativeTypePcNpUtils.csjLoadNative(activity, index, mIndex, linearLayout, daNativeCallBack);
                break;
            case DaUtils.TYPE_TABLE_SCREEN:
                TTNativeTypeTableScreenpUtils.csjLoadNative(activity, index, mIndex, linearLayout, daNativeCallBack);
                break;
            default:
                daNativeCallBack.onDaNativeError("未知广告类型: " + type);
        }
    }
}
