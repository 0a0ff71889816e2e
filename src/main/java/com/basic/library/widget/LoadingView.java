/*
 * Three dots with one highlighted at a time, cycling every 400 ms. A Timer thread posts an empty
 * message, and the Handler changes the backgrounds and moves mPosition on to the next dot.
 * startLoading resets to the first dot and replaces any running timer. stopLoading cancels the
 * timer and leaves the dots as they were on the last tick.
 */
package com.basic.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.basic.library.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingView extends LinearLayout{
	
	private ImageView mIvDot1,mIvDot2,mIvDot3;
	private Timer mTimer;
	private Handler mHandler;
	private int mPosition;//显示哪个背景
	
	public LoadingView(Context context) {
		this(context,null);
	}
	
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		// With this view as the root, inflate attaches the layout's children here and returns this
		// view, so the cast always holds.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading_view_layout,this);
		mIvDot1 = layout.findViewById(R.id.iv_dot1);
		mIvDot2 = layout.findViewById(R.id.iv_dot2);
		mIvDot3 = layout.findViewById(R.id.iv_dot3);
	}
	
	public void startLoading(){
		// Resetting here makes every start begin with the first dot lit.
		mPosition = 1;
		if (mTimer != null) {//如果已经有了计时器了，那么将其销毁，
			mTimer.cancel();
			mTimer = null;
			mHandler = null;
		}
		mTimer = new Timer();
		// The Timer fires on its own thread. The Handler moves the background changes onto the
		// thread that called startLoading().
		// The timer task keeps its own reference, since stopLoading may clear mHandler while a tick runs.
		final Handler handler = mHandler = new Handler(){
			
			// The no-argument Handler binds to the calling thread's Looper, so startLoading must
			// be called on a thread that has one.
			@Override
			public void handleMessage(Message msg) {
				// Trace: a tick at 1 lights dot 1 and sets 2, the next lights dot 2 and sets 3,
				// then dot 3 lights and mPosition returns to 1.
				if (mPosition == 1) {
					mIvDot1.setBackgroundResource(R.drawable.dot_focus);
					mIvDot2.setBackgroundResource(R.drawable.dot_unfocus);
					mIvDot3.setBackgroundResource(R.drawable.dot_unfocus);
					mPosition = 2;
				} else if (mPosition == 2) {
					mIvDot1.setBackgroundResource(R.drawable.dot_unfocus);
					mIvDot2.setBackgroundResource(R.drawable.dot_focus);
					mIvDot3.setBackgroundResource(R.drawable.dot_unfocus);
					mPosition = 3;
				} else if (mPosition == 3) {
					mIvDot1.setBackgroundResource(R.drawable.dot_unfocus);
					mIvDot2.setBackgroundResource(R.drawable.dot_unfocus);
					mIvDot3.setBackgroundResource(R.drawable.dot_focus);
					mPosition = 1;
				}
			}
		};
		// A delay of 0 lights the first dot at once, then one tick every 400 ms, so a full cycle
		// takes 1200 ms.
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 0, 400);
	}
	
	public void stopLoading(){
		if (mTimer != null) {
			// Messages already queued on the Handler can still arrive after the cancel.
			mTimer.cancel();
			mTimer = null;
			mHandler = null;
		}
	}

}
