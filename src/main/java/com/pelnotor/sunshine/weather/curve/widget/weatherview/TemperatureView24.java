package com.pelnotor.sunshine.weather.curve.widget.weatherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The point of one hour on the 24-hour line, with its temperature above it. It moves itself down
 * (translationY, so getY() follows) by where the temperature lies between the max and min
 * temperatures: the max sits at the top, the min RANGE_DP lower.
 */
public class TemperatureView24 extends View {

    static final int RANGE_DP = 40;
    static final int RADIUS_DP = 3;

    private int mTemperature;
    private int mMaxTemp;
    private int mMinTemp;
    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TemperatureView24(Context context) {
        this(context, null);
    }

    public TemperatureView24(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * mDensity);
    }

    public void setTemperatureNight(int temp) {
        mTemperature = temp;
        place();
    }

    public void setMaxTemp(int temp) {
        mMaxTemp = temp;
        place();
    }

    public void setMinTemp(int temp) {
        mMinTemp = temp;
        place();
    }

    private void place() {
        float share = mMaxTemp > mMinTemp ? (mMaxTemp - mTemperature) / (float) (mMaxTemp - mMinTemp) : 0.5f;
        setTranslationY(Math.max(0, Math.min(1, share)) * RANGE_DP * mDensity);
        invalidate();
    }

    /** The point's centre, relative to this view's top. */
    float pointY() {
        return getHeight() - (RADIUS_DP + 1) * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText(mTemperature + "°", getWidth() / 2f, pointY() - 3 * RADIUS_DP * mDensity, mPaint);
        canvas.drawCircle(getWidth() / 2f, pointY(), RADIUS_DP * mDensity, mPaint);
    }
}
