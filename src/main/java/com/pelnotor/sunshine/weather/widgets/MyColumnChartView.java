/*
 * Draws one coloured bar for each non-null hourly AQI entry, a circle on each bar's top, and an
 * hour label after every seventh list position. onMeasure stores the view size. setDataList then
 * sets the content width and the height scale and posts a redraw, and onDraw reads all of these.
 * While dragging, scrollX moves through scrollBy, limited by getMaxCanScrollX. On release, a fling
 * starts on the Scroller, and computeScroll copies its offsets back with scrollTo. Sizes are set
 * in init from one dp, so spacing follows screen density.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.basic.library.utils.Px2DpUtil;
import com.pelnotor.sunshine.weather.model.aq.AirQualityBean;
import com.pelnotor.sunshine.weather.utils.AirQualityUtil;

import java.util.List;

/**
 * Horizontally scrolled bar chart of hourly AQI values. Each bar takes histogramWidth
 * plus histogramInterval. Scrolling is done by hand from touch events and a Scroller.
 */
public class MyColumnChartView extends View {
    /**
     * One dp in pixels; init sets every gap, bar size and padding as a multiple of it.
     */
    private int baseScale;

    private int width, height;
    /**
     * Divisor that maps an AQI value to a share of the drawable height; setDataList raises it to
     * 500.
     */
    private int maxAqiScale = 300;
    /**
     * Gap under the bar area that onDraw keeps free, together with the text size, for the hour
     * labels.
     */
    private int distanceTextAxis;
    // 直方图与柱状图间的距离
    private int histogramInterval;
    // 图表顶端的距离
    private int chartPaddingTop;
    // 柱状图柱子的宽度
    private int histogramWidth;

    // 第一根柱子与图表左边的距离
    private int histogramPaddingStart;
    // 最后一根柱子与图表右边的距离
    private int histogramPaddingEnd;

    private Paint histogramPaint;

    private Rect histogramPaintRect;

    private Scroller scroller;

    private VelocityTracker velocityTracker;

    private List<AirQualityBean.Hour24Data> dataList;

    private int maximumVelocity;
    private int minimumVelocity;
    /**
     * Sum of bar width plus gap for each non-null entry; setDataList recalculates it from zero on
     * each call.
     */
    private int histogramContentWidth;

    // X轴文字画笔
    private Paint xTextPaint;
    // X轴文字尺寸
    private int textSize10;
    /**
     * X of the previous touch event; each move measures its delta from here.
     */
    private float lastX;

    public MyColumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyColumnChartView(Context context) {
        this(context, null);
    }

    public MyColumnChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
        histogramPaintRect = new Rect();
        histogramPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        histogramPaint.setAntiAlias(true);
        histogramPaint.setStyle(Paint.Style.FILL);

        scroller = new Scroller(getContext(), new LinearInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Scaled to density in pixels per second; fling ignores slower releases and caps faster
        // ones.
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();

        baseScale = Px2DpUtil.dp2px(getContext(), 1);
        textSize10 = Px2DpUtil.sp2px(getContext(), 10);

        // At density 3, baseScale is 3px, so a bar is 15px wide with a 3px gap, each slot takes
        // 18px, and the end padding is 120px.
        histogramInterval = baseScale;
        distanceTextAxis = baseScale * 5;
        chartPaddingTop = baseScale * 10;
        histogramWidth = baseScale * 5;
        histogramPaddingStart = 0;
        histogramPaddingEnd = baseScale * 40;

        xTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xTextPaint.setTextSize(textSize10);
        xTextPaint.setColor(Color.WHITE);
        xTextPaint.setAntiAlias(true);
        xTextPaint.setStyle(Paint.Style.FILL);
        xTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Remaining scroll to the right is content plus both paddings minus view width minus
        // scrollX. With content 432, end padding 120 and width 300, the limit is scrollX 252, and
        // at that point this returns false.
        if (direction > 0) {
            return histogramContentWidth - getScrollX() - width + histogramPaddingStart + histogramPaddingEnd > 0;
        } else {
            return getScrollX() > 0;
        }
    }

    /**
     * Returns how many pixels are left to scroll in the given direction, or 0 when none are left
     * or direction is 0.
     */
    private int getMaxCanScrollX(int direction) {
        if (direction > 0) {
            if (histogramContentWidth - getScrollX() - width + histogramPaddingStart + histogramPaddingEnd > 0) {
                return histogramContentWidth - getScrollX() - width + histogramPaddingStart + histogramPaddingEnd;
            }
        } else if (direction < 0) {
            return getScrollX();
        }

        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created on the first event of a gesture and released on ACTION_UP or
        // ACTION_CANCEL, so each gesture measures its own velocity.
        initVelocityTrackerIfNotExists();
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops it, so the finger takes over from the current
                // offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = event.getX();
                // Returning true on down claims the gesture, so the later move and up events reach
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving right gives a positive dx, which lowers scrollX. The step is
                // clamped to the room left, so with scrollX 10 and dx 25 the call is
                // scrollBy(-10).
                int dx = (int) (event.getX() - lastX);
                lastX = event.getX();

                if (dx > 0 && canScrollHorizontally(-1)) {
                    scrollBy(-Math.min(getMaxCanScrollX(-1), dx), 0);
                } else if (dx < 0 && canScrollHorizontally(1)) {
                    scrollBy(Math.min(getMaxCanScrollX(1), -dx), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second (unit 1000 ms) and limited to maximumVelocity.
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int xVelocity = (int) velocityTracker.getXVelocity();
                fling(xVelocity);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
        }
        // For move, up and cancel, the result comes from View's own handling.
        return super.onTouchEvent(event);
    }

    private void initVelocityTrackerIfNotExists() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void fling(int velocityX) {
        // Abs(v)/v keeps only the sign, so -9000 with a maximum of 8000 becomes -8000.
        if (Math.abs(velocityX) > minimumVelocity) {
            int velocity;
            if (Math.abs(velocityX) > maximumVelocity) {
                velocity = Math.abs(velocityX) / velocityX * maximumVelocity;
            } else {
                velocity = velocityX;
            }
            // The velocity is negated because a leftward swipe must raise scrollX. The fling range
            // is 0 to histogramContentWidth + histogramPaddingStart + histogramPaddingEnd - width,
            // the same right edge as dragging.
            scroller.fling(getScrollX(), getScrollY(), -velocity, 0, 0, histogramContentWidth + histogramPaddingStart + histogramPaddingEnd - width, 0, 0);
        }

    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the fling runs. scrollTo invalidates the view, the
        // redraw calls computeScroll again, and the loop continues until the fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
        }
    }

    /**
     * The list must not be null. Each aqi must be empty or parse as a float, otherwise parseFloat
     * throws. Null entries add no width and draw no bar. 24 entries at density 3 give 24 × 18 = 432px.
     */
    public void setDataList(List<AirQualityBean.Hour24Data> weather24Data) {
        // Only a reference is kept; onDraw reads this same list, so later changes to it show on
        // the next draw.
        this.dataList = weather24Data;

        // Reset before summing, so repeated calls do not add to the old width.
        this.histogramContentWidth = 0;
        float maxAQI = 0;
        for (AirQualityBean.Hour24Data hour24Data : weather24Data) {
            if (hour24Data != null) {
                histogramContentWidth += histogramInterval + histogramWidth;
                String aqi = hour24Data.getAqi();
                if (!TextUtils.isEmpty(aqi)) {
                    float aqiVal = Float.parseFloat(aqi);
                    if (aqiVal > maxAQI) {
                        maxAQI = aqiVal;
                    }
                }
            }
        }

        // An AQI of 300 or more sets the divisor to 500. Otherwise the default 300 stays in place.
        if (maxAQI >= 300) {
            maxAqiScale = 500;
        }

        // postInvalidate may be called off the UI thread; the redraw then happens on the UI
        // thread.
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before onMeasure has stored a non-zero size.
        if (width == 0 || height == 0) {
            return;
        }
        // Bar height is measured against the view height minus the label text size and its gap.
        int drawHistogramHeight = height - textSize10 - distanceTextAxis;
        if (dataList != null && dataList.size() > 0) {
            int startX = histogramPaddingStart;
            for (int i = 0; i < dataList.size(); i++) {
                AirQualityBean.Hour24Data hour24Data = dataList.get(i);
                if (hour24Data == null) {
                    continue;
                }
                histogramPaintRect.left = startX;
                histogramPaintRect.right = histogramPaintRect.left + histogramWidth;

                String aqiStr = hour24Data.getAqi();
                int aqi = 0;
                if (!TextUtils.isEmpty(aqiStr)) {
                    aqi = (int) Float.parseFloat(aqiStr);
                }
                // Integer math: with a drawable height of 105px, AQI 150 and scale 300, the bar is
                // 150 × 105 / 300 = 52px.
                int drawHeight = aqi * drawHistogramHeight / maxAqiScale;
                int aqColor = AirQualityUtil.getAqColor(hour24Data.getLv());
                histogramPaint.setColor(aqColor);
                // Bar bottoms sit 10dp above the view bottom, which leaves the strip for the
                // labels.
                histogramPaintRect.top = height - drawHeight - baseScale * 10;
                histogramPaintRect.bottom = histogramPaintRect.top + drawHeight;
                canvas.drawRect(histogramPaintRect, histogramPaint);
                // The circle has a 2.5dp radius, half of the 5dp bar width, and is centred on the
                // bar top, so it rounds the bar's cap.
                int barWidth = histogramPaintRect.width();
                // 画个圆形
                canvas.drawCircle(histogramPaintRect.left + barWidth / 2, histogramPaintRect.top, (float) (baseScale * 2.5), histogramPaint);

                // startX moves on before the label is placed, so each label is centred on the
                // right edge of its slot. i counts list positions, null entries included.
                startX += histogramWidth + histogramInterval;
                if ((i + 1) % 7 == 0) {
                    String text = hour24Data.getHour();
                    // The text baseline sits one dp above the view bottom.
                    canvas.drawText(text, startX - xTextPaint.measureText(text) / 2, height - baseScale, xTextPaint);
                }
            }
        }
    }

    /**
     * Content width plus end padding; histogramPaddingStart, which is 0, is not added.
     */
    public int getChartWidth() {
        return histogramContentWidth + histogramPaddingEnd;
    }

    public int getHistogramPaddingEnd() {
        return histogramPaddingEnd;
    }

}
