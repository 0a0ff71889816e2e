/*
 * Full-screen popup that lays a LoadingView animation over the screen. show starts the dot
 * animation and then centers the popup over the given parent. dismiss stops the animation before
 * hiding, so the timer does not keep running while nothing is visible.
 */
package com.basic.library.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.basic.library.R;

public class CommonLoadingView extends PopupWindow {

	private LoadingView mIvLoading;
	
	public CommonLoadingView(Context ctx) {
		super(ctx);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Not focusable and not outside-touchable, so key focus stays with the window underneath.
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable());
		setFocusable(false);
		initView(ctx);
	}
	
	private void initView(Context ctx) {
		// The cast needs the layout's root to be a RelativeLayout, and iv_loading must be a
		// LoadingView.
		RelativeLayout rl =(RelativeLayout)View.inflate(ctx, R.layout.common_loading_view, null);  
		mIvLoading = rl.findViewById(R.id.iv_loading);
		setContentView(rl);
	}

	public void show(View parent) {
		if (Build.VERSION.SDK_INT >= 21) {
			// 全屏沉浸式显示
			getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		mIvLoading.startLoading();
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	@Override
	public void dismiss() {
		// Stopping first cancels the animation's Timer; hiding the window by any path other than
		// this override would leave the Timer running.
		mIvLoading.stopLoading();
		super.dismiss();
	}
}
