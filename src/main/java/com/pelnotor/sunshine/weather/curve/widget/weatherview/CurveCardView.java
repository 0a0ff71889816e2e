package com.pelnotor.sunshine.weather.curve.widget.weatherview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * What the 15-day and 24-hour cards share: a row of equal columns scrolling sideways, and the line
 * drawn through them in the type, width and column count the caller sets.
 */
class CurveCardView extends HorizontalScrollView {

    final LinearLayout mRow;
    final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float mDensity;
    int mLineType;
    private int mColumnNumber = 6;

    CurveCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * mDensity);
    }

    /** 1 draws smooth curves, any other type straight lines. */
    public void setLineType(int lineType) {
        mLineType = lineType;
        invalidate();
    }

    /** In dp. */
    public void setLineWidth(float lineWidth) {
        mLinePaint.setStrokeWidth(lineWidth * mDensity);
        invalidate();
    }

    public void setColumnNumber(int columnNumber) {
        mColumnNumber = columnNumber;
        applyColumnWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                    applyColumnWidth();
                }
            });
        }
    }

    /** The visible width split into columns; the screen width until this view is laid out. */
    int columnWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width / mColumnNumber;
    }

    private void applyColumnWidth() {
        int width = columnWidth();
        for (int i = 0; i < mRow.getChildCount(); i++) {
            View child = mRow.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (lp.width != width) {
                lp.width = width;
                child.setLayoutParams(lp);
            }
        }
    }

    /** A line through the points: straight segments, or a smooth curve with level tangents. */
    Path linePath(float[] xs, float[] ys) {
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < xs.length; i++) {
            if (mLineType == 1) {
                float midX = (xs[i - 1] + xs[i]) / 2;
                path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        return path;
    }

    static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
