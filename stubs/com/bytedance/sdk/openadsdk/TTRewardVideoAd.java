// Stand-in for the ad SDK's rewarded video (com.bytedance.sdk.openadsdk.TTRewardVideoAd): a plain text screen that shows, completes and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

public class TTRewardVideoAd {
    /**
     * How long the "video" plays before it completes and closes, in ms.
     */
    private static final int PLAY_TIME = 3000;

    private final String mCodeId;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(String codeId) {
        mCodeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText("视频广告 " + mCodeId);
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> mListener.onAdVideoBarClick());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> mListener.onAdClose());
        dialog.show();
        mListener.onAdShow();
        // The ad completes after a fixed PLAY_TIME, not after a real video's length.
        view.postDelayed(() -> {
            if (dialog.isShowing()) {
                mListener.onVideoComplete();
                dialog.dismiss();
            }
        }, PLAY_TIME);
    }

    /**
     * This lacks the SDK's reward callback onRewardVerify, so no reward is ever reported.
     */
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        void onAdClose();
    }
}
