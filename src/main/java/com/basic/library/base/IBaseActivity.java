/*
 * A base activity for the app's screens. onCreate registers the instance with ActivityUtil and
 * then calls four abstract hooks that subclasses implement, and onDestroy reverses both the
 * registration and any loading overlay. The overlay is created on first use and shown by a
 * Runnable posted to the decor view, which dismissLoadingView cancels before hiding it. The plain
 * startActivity and finish calls here play one shared pair of slide animations, and the overloads
 * let a caller pass its own pair.
 */
package com.basic.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.basic.library.R;
import com.basic.library.utils.ActivityUtil;
import com.basic.library.utils.ToastUtil;
import com.basic.library.widget.CommonLoadingView;

/**
 * Hook order in onCreate: beforeViewData(), initLayoutView(), setStatusBar(), requestNetData().
 * Every instance is kept in ActivityUtil from onCreate until onDestroy.
 */
public abstract class IBaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null until the first showLoadingView call, then reused, so repeated calls share one overlay
     * instance.
     */
    private CommonLoadingView mLoadingView;

    /**
     * Posted to the decor view, so a call from onCreate shows the overlay once the window is
     * attached.
     */
    private final Runnable mShowLoading = new Runnable() {
        @Override
        public void run() {
            mLoadingView.show(getWindow().getDecorView());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.addActivity(this);
        beforeViewData();
        initLayoutView();
        setStatusBar();
        requestNetData();
    }

    public abstract void beforeViewData();

    public abstract void initLayoutView();

    public abstract void requestNetData();

    protected abstract void setStatusBar();

    public void showLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = new CommonLoadingView(this);
        }
        // Posting the same Runnable more than once queues it each time; removeCallbacks in
        // dismissLoadingView clears every pending copy.
        getWindow().getDecorView().post(mShowLoading);
    }

    public void dismissLoadingView() {
        // Removing the pending post first keeps a show that was queued but has not run yet from
        // appearing after this dismiss.
        getWindow().getDecorView().removeCallbacks(mShowLoading);
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    public void showShortToast(String text) {
        ToastUtil.showShortToast(this, text);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition has to follow the start call directly so that it applies to
        // this transition.
        overridePendingTransition(R.anim.in_to_left, R.anim.out_to_right);
    }

    public void startActivity(Intent intent, int enterAnim, int exitAnim) {
        super.startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_to_left, R.anim.out_to_right);
    }

    public void finish(int enterAnim, int exitAnim) {
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    protected void onDestroy() {
        // Cancels any queued show, so mShowLoading cannot run after the activity is torn down.
        dismissLoadingView();
        ActivityUtil.removeActivity(this);
        super.onDestroy();
    }
}
