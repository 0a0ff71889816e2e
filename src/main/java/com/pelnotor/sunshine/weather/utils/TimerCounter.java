package com.pelnotor.sunshine.weather.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Counts down the seconds left in a TextView, then hides it and shows the close button.
 */
public class TimerCounter {
    private final int mMillis;
    private TextView mTvCounter;
    private ImageView mIvClose;

    public TimerCounter(int millis) {
        mMillis = millis;
    }

    public void setTimerView(TextView tvCounter, ImageView ivClose) {
        mTvCounter = tvCounter;
        mIvClose = ivClose;
    }

    public void start() {
        mIvClose.setVisibility(View.GONE);
        mTvCounter.setVisibility(View.VISIBLE);
        new CountDownTimer(mMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded up: 3500 ms shows 4, then 3, 2, 1.
                mTvCounter.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                mTvCounter.setVisibility(View.GONE);
                mIvClose.setVisibility(View.VISIBLE);
            }
        }.start();
    }
}
