/*
 * Adds one optional listener to ScrollView and calls it from onScrollChanged with the new and the
 * old scroll offsets.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its OnScrollChangedListener2.
 */
public class WeatherScrollView extends ScrollView {

    /**
     * Null until set; a later set replaces it, and setting null stops the reports.
     */
    private OnScrollChangedListener2 mListener;

    public WeatherScrollView(Context context) {
        super(context);
    }

    public WeatherScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener2(OnScrollChangedListener2 listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so ScrollView's own handling is done before the listener sees
        // the offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener2 {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
