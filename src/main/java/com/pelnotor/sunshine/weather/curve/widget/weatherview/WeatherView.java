package com.pelnotor.sunshine.weather.curve.widget.weatherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotor.sunshine.weather.utils.AirQualityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The 15-day card: a column per day (week, date, day weather, the curve band, night weather, wind,
 * air level) scrolling sideways, with the day and night temperature curves drawn across the band.
 */
public class WeatherView extends HorizontalScrollView {

    private static final int CURVE_DP = 110;

    private final LinearLayout mRow;
    private final List<View> mBands = new ArrayList<>();
    private List<WeatherModel> mList = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mLineType;
    private int mColumnNumber = 6;
    private int mDayColor = Color.WHITE;
    private int mNightColor = Color.WHITE;

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * mDensity);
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
        applyColumnWidth(mRow, columnWidth(this, mColumnNumber));
    }

    public void setDayAndNightLineColor(int dayColor, int nightColor) {
        mDayColor = dayColor;
        mNightColor = nightColor;
        invalidate();
    }

    public void setList(List<WeatherModel> list) {
        mList = list;
        mRow.removeAllViews();
        mBands.clear();
        int width = columnWidth(this, mColumnNumber);
        for (WeatherModel model : list) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            column.setPadding(0, dp(8), 0, dp(8));
            column.addView(text(model.getWeek()));
            column.addView(text(model.getTimeData()));
            column.addView(text(model.getDayWeather()));
            column.addView(icon(model.getWpcoded() == null ? null : WeatherUtils.getDayWeatherIcon(model.getWpcoded())));
            View band = new View(getContext());
            column.addView(band, new LinearLayout.LayoutParams(1, dp(CURVE_DP)));
            mBands.add(band);
            column.addView(icon(model.getWpcoden() == null ? null : WeatherUtils.getWeatherIcon(model.getWpcoden())));
            column.addView(text(model.getNightWeather()));
            column.addView(text(model.getWinddird()));
            column.addView(text(model.getWindspdd()));
            TextView air = text(model.getAirLevel());
            air.setPadding(dp(4), 0, dp(4), 0);
            AirQualityUtil.setAqBgColor(air, model.getLv());
            column.addView(air, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mRow.addView(column, new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView text(String value) {
        TextView textView = new TextView(getContext());
        textView.setText(value);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, dp(2), 0, dp(2));
        return textView;
    }

    private ImageView icon(Integer resId) {
        ImageView imageView = new ImageView(getContext());
        if (resId != null) {
            imageView.setImageResource(resId);
        }
        imageView.setLayoutParams(new LinearLayout.LayoutParams(dp(24), dp(24)));
        return imageView;
    }

    private int dp(int value) {
        return (int) (value * mDensity);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            post(new Runnable() {
                @Override
                public void run() {
                    applyColumnWidth(mRow, columnWidth(WeatherView.this, mColumnNumber));
                }
            });
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int n = Math.min(mList.size(), mBands.size());
        if (n == 0 || mBands.get(0).getHeight() == 0) {
            return;
        }
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        int[] day = new int[n];
        int[] night = new int[n];
        for (int i = 0; i < n; i++) {
            day[i] = toInt(mList.get(i).getDayTemp());
            night[i] = toInt(mList.get(i).getNightTemp());
            max = Math.max(max, Math.max(day[i], night[i]));
            min = Math.min(min, Math.min(day[i], night[i]));
        }
        // the band keeps room for a label above the highest and below the lowest point
        float[] xs = new float[n];
        float[] dayYs = new float[n];
        float[] nightYs = new float[n];
        for (int i = 0; i < n; i++) {
            View band = mBands.get(i);
            View column = (View) band.getParent();
            float top = mRow.getTop() + column.getTop() + band.getTop() + dp(20);
            float height = band.getHeight() - dp(40);
            xs[i] = mRow.getLeft() + column.getLeft() + column.getWidth() / 2f;
            dayYs[i] = top + (max == min ? height / 2 : (max - day[i]) * height / (max - min));
            nightYs[i] = top + (max == min ? height / 2 : (max - night[i]) * height / (max - min));
        }
        drawLine(canvas, xs, dayYs, day, mDayColor, -dp(8));
        drawLine(canvas, xs, nightYs, night, mNightColor, dp(18));
    }

    private void drawLine(Canvas canvas, float[] xs, float[] ys, int[] temps, int color, int labelOffset) {
        mLinePaint.setColor(color);
        canvas.drawPath(linePath(xs, ys, mLineType == 1), mLinePaint);
        for (int i = 0; i < xs.length; i++) {
            mTextPaint.setColor(color);
            canvas.drawCircle(xs[i], ys[i], 3 * mDensity, mTextPaint);
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(temps[i] + "°", xs[i], ys[i] + labelOffset, mTextPaint);
        }
    }

    /** A line through the points: straight segments, or a smooth curve with level tangents. */
    static Path linePath(float[] xs, float[] ys, boolean curve) {
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < xs.length; i++) {
            if (curve) {
                float midX = (xs[i - 1] + xs[i]) / 2;
                path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        return path;
    }

    /** The visible width split into columns; the screen width until this view is laid out. */
    static int columnWidth(View view, int columnNumber) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        return width / columnNumber;
    }

    static void applyColumnWidth(LinearLayout row, int width) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (lp.width != width) {
                lp.width = width;
                child.setLayoutParams(lp);
            }
        }
    }

    static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
