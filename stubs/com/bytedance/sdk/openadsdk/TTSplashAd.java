// Stand-in for the ad SDK's splash ad (com.bytedance.sdk.openadsdk.TTSplashAd): a plain text screen with a skip button that ends by itself.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    /**
     * How long the splash shows before it ends by itself, in ms.
     */
    private static final int SHOW_TIME = 3000;

    private final FrameLayout mView;
    private final TextView mSkip;
    private boolean mEnded;

    TTSplashAd(Activity activity, String codeId) {
        mView = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText("广告 " + codeId);
        title.setGravity(Gravity.CENTER);
        mView.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mSkip = new TextView(activity);
        mSkip.setText("跳过");
        mSkip.setPadding(24, 24, 24, 24);
        mView.addView(mSkip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public View getSplashView() {
        return mView;
    }

    /**
     * Once on screen the view reports its show, reports clicks, and ends with onAdSkip (skip
     * button) or onAdTimeOver (after SHOW_TIME), whichever comes first.
     */
    public void setSplashInteractionListener(final AdInteractionListener listener) {
        mView.setOnClickListener(v -> listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE));
        mSkip.setOnClickListener(v -> {
            if (!mEnded) {
                mEnded = true;
                listener.onAdSkip();
            }
        });
        mView.post(() -> listener.onAdShow(mView, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE));
        mView.postDelayed(() -> {
            if (!mEnded) {
                mEnded = true;
                listener.onAdTimeOver();
            }
        }, SHOW_TIME);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
