// Stand-in for the ad SDK's template ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd): renders a plain text view, in place or as an interstitial.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTNativeExpressAd {
    private final Activity mActivity;
    private final TextView mView;
    private ExpressAdInteractionListener mListener;

    TTNativeExpressAd(Activity activity, String codeId) {
        mActivity = activity;
        mView = new TextView(activity);
        mView.setText("广告 " + codeId + "\n纯文字广告");
        mView.setPadding(24, 24, 24, 24);
        mView.setBackgroundColor(Color.WHITE);
        mView.setTextColor(Color.DKGRAY);
    }

    /**
     * Renders on the main thread; the view reports its show once on screen, and each click.
     */
    public void render() {
        final int type = getInteractionType();
        mView.setOnClickListener(v -> mListener.onAdClicked(v, type));
        mView.post(() -> mListener.onAdShow(mView, type));
        // Render success always reports a size of 0 by 0 here, whereas the SDK passes the size of
        // the rendered view.
        mActivity.getWindow().getDecorView().post(() -> mListener.onRenderSuccess(mView, 0, 0));
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * This is always empty here, whereas the SDK returns the ad's dislike reasons.
     */
    public List<FilterWord> getFilterWords() {
        return Collections.emptyList();
    }

    public void setDislikeDialog(Dialog dialog) {
    }

    /**
     * The callback is ignored here, so no dislike dialog or selection ever runs.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /**
     * Shows the rendered view over the activity; closing it reports onAdDismiss.
     */
    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(mView);
        dialog.setOnDismissListener(d -> ((AdInteractionListener) mListener).onAdDismiss());
        dialog.show();
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
