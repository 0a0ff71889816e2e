/*
 * Shows a coin popup as its own activity, in a mode chosen by the pop_type extra, with a native ad
 * loaded into it. showGoldPop builds the launching intent. beforeViewData reads the mode before
 * initLayoutView inflates the layout and showView picks the visible section. Type 3 shows the
 * convert section; any other value shows the award section with a countdown and a spinning
 * background, plus the double button for type 2. The double and convert buttons both play a video
 * through lookVideo, whose close callback finishes this screen and opens a fresh type 1 popup.
 */
package com.pelnotor.sunshine.weather.activity.pop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelnotor.icecream.callback.DaNativeCallBack;
import com.pelnotor.icecream.callback.DaVideoPlayCallBack;
import com.pelnotor.icecream.dautil.DaNativeLoad;
import com.pelnotor.icecream.dautil.DaVideoLoad;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.activity.BaseActivity;
import com.pelnotor.sunshine.weather.utils.ClickUtils;
import com.pelnotor.sunshine.weather.utils.LogUtil;
import com.pelnotor.sunshine.weather.utils.TimerCounter;

public class GoldPopActivity extends BaseActivity {

    /**
     * Created once in showView and torn down in onDestroy; null means no rotation was started.
     */
    private RotateAnimation rotateAnim;
    @BindView(R.id.iv_icon_bg)
    ImageView ivIconBg;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_counter)
    TextView tvCounter;
    @BindView(R.id.tv_coin_award)
    TextView tvCoinAward;
    @BindView(R.id.tv_coin_double)
    TextView tvCoinDouble;
    @BindView(R.id.fl_top_icon)
    FrameLayout flTopIcon;
    @BindView(R.id.rl_award)
    RelativeLayout rlAward;
    @BindView(R.id.tv_video_convert)
    TextView tvVideoConvert;
    @BindView(R.id.tv_give_up)
    TextView tvGiveUp;
    @BindView(R.id.ll_convert)
    LinearLayout llConvert;
    @BindView(R.id.ll_ad_container)
    LinearLayout llAdContainer;
    @BindView(R.id.tv_my_coin)
    TextView tvMyCoin;
    @BindView(R.id.tv_my_money)
    TextView tvMyMoney;
    @BindView(R.id.tv_my_coin2)
    TextView tvMyCoin2;
    @BindView(R.id.tv_my_money2)
    TextView tvMyMoney2;
    //弹窗类型 1：正常弹窗 2：双倍弹窗 3：视频弹窗
    private int mPopType;

    public static void showGoldPop(Context context, int popType) {
        Intent intent = new Intent(context, GoldPopActivity.class);
        intent.putExtra("pop_type", popType);
        // A BaseActivity caller goes through its three-argument startActivity overload with 0, 0;
        // any other Context uses the plain startActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivity(intent, 0, 0);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void beforeViewData() {
        // A missing extra gives 0, which showView treats like type 1: the award section without
        // the double button.
        mPopType = getIntent().getIntExtra("pop_type", 0);
    }


    @Override
    public void initLayoutView() {
        setContentView(R.layout.activity_gold_pop_layout);
        ButterKnife.bind(this);
        showView();
        ivClose.setOnClickListener(this);
        tvCoinDouble.setOnClickListener(this);
        tvVideoConvert.setOnClickListener(this);
        tvGiveUp.setOnClickListener(this);
    }

    private void showView() {
        // The ad loads in every mode, before the section is chosen.
        showAdView();
        if (mPopType == 3) {
            llConvert.setVisibility(View.VISIBLE);
        } else {
            rlAward.setVisibility(View.VISIBLE);
            // A 3500 ms TimerCounter is given tvCounter and ivClose to drive.
            TimerCounter timerCounter = new TimerCounter(3500);
            timerCounter.setTimerView(tvCounter, ivClose);
            timerCounter.start();
            // The null check reuses an existing animation; its settings below are applied again
            // either way.
            if (rotateAnim == null) {
                // The pivot sits at 0.5 of the view's own width and height, so the image spins
                // about its center.
                rotateAnim = new RotateAnimation(0, 360,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }
            // One full turn takes 3600 ms at constant speed and repeats forever; setFillAfter
            // keeps the last frame if the animation stops.
            rotateAnim.setDuration(3600);
            rotateAnim.setFillAfter(true);
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setRepeatCount(Animation.INFINITE);
            ivIconBg.startAnimation(rotateAnim);
            if (mPopType == 2) {
                tvCoinDouble.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showAdView() {
        // Loads native ad 1013 into llAdContainer. The callbacks only log or do nothing, so a
        // failed load leaves the container as it is and the popup keeps working.
        DaNativeLoad.loadNative(this, 1013, llAdContainer, new DaNativeCallBack() {
            @Override
            public void onDaNativeError(int code, String message) {
                LogUtil.debug("onDaNativeError--->>>");
            }

            @Override
            public void onDaNativeError(String message) {
                LogUtil.debug("onDaNativeError--->>>");
            }

            @Override
            public void onDaNativeCancel() {
                LogUtil.debug("onDaNativeCancel--->>>");
            }

            @Override
            public void onDaDismiss() {

            }

            @Override
            public void onDaNativeSelected(int position, String value) {
                LogUtil.debug("onDaNativeSelected--->>>");
            }

            @Override
            public void onDaNativeClicked() {

            }

            @Override
            public void onDaNativeClicked(View view) {

            }

            @Override
            public void onDaNativeShow() {

            }

            @Override
            public void onDaNativeClicked(View view, TTNativeAd ad) {
                LogUtil.debug("onDaNativeClicked--->>>");
            }

            @Override
            public void onDaNativeCreativeClick(View view, TTNativeAd ad) {
                LogUtil.debug("onDaNativeCreativeClick--->>>");
            }

            @Override
            public void onDaNativeShow(TTNativeAd ad) {
                LogUtil.debug("onDaNativeShow--->>>");
            }
        });
    }


    @Override
    public void requestNetData() {

    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
            // The close icon and the give-up text both end the popup through BaseActivity's finish
            // overload with 0, 0.
            case R.id.tv_give_up:
                finish(0, 0);
                break;
            case R.id.tv_coin_double:
            case R.id.tv_video_convert:
                // Both buttons enter the same video flow with the current mode.
                lookVideo(mPopType);
                break;
        }
    }

    /**
     * 观看视频
     */
    private void lookVideo(int popType) {
        // Plays video 1050. The loading view shown once the video is ready is dismissed when it
        // shows, and both error callbacks show a toast and finish.
        DaVideoLoad.play(GoldPopActivity.this, 1050, new DaVideoPlayCallBack() {
            @Override
            public void isDaVideoReady() {
                LogUtil.debug("isDaVideoReady--->>>");
                showLoadingView();
            }

            @Override
            public void onDaVideoError(String errorMsg) {
                showShortToast("视频播放失败");
                finish(0, 0);
                LogUtil.debug("onDaVideoError--->>>");
            }

            @Override
            public void onDaVideoClose() {
                // Closing the video ends this popup and opens a new one in type 1, the plain award
                // mode, using this activity as the context.
                finish(0, 0);
                LogUtil.debug("onDaVideoClose--->>>");
                showGoldPop(GoldPopActivity.this, 1);
            }

            @Override
            public void onDaVideoShow() {
                dismissLoadingView();
                LogUtil.debug("onDaVideoShow--->>>");
            }


            @Override
            public void onDaVideoError() {
                showShortToast("视频播放失败");
                finish(0, 0);
                LogUtil.debug("onDaVideoError--->>>");
            }


            @Override
            public void onDaPlayComplete() {
                // Completion only logs; the follow-up popup comes from onDaVideoClose.
                LogUtil.debug("onDaPlayComplete--->>>");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the view's animation and cancels it before super.onDestroy. The null check skips
        // this for type 3, where no rotation was started.
        if (rotateAnim != null) {
            ivIconBg.clearAnimation();
            rotateAnim.cancel();
            rotateAnim = null;
        }
        super.onDestroy();
    }


    /**
     * The body is empty and super is not called, so back does not close the popup; only ivClose or
     * tvGiveUp end it.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * The override is empty, so the base class's status bar setup is skipped for this popup.
     */
    @Override
    protected void setStatusBar() {
    }
}
