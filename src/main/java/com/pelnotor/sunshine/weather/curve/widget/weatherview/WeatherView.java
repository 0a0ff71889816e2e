/*
 * Builds one vertical column of views per WeatherModel inside the inherited mRow, and records each
 * column's empty curve band in mBands at the same index as its model in mList. After the children
 * draw, dispatchDraw measures where the bands ended up. It puts every day and night temperature on
 * one shared scale and draws both curves with their point markers and labels on top. setList must
 * have run and layout must have finished before any curve appears; until then dispatchDraw returns
 * early.
 */
package com.pelnotor.sunshine.weather.curve.widget.weatherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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
public class WeatherView extends CurveCardView {

    /**
     * Height of every curve band in dp; dispatchDraw keeps 20dp clear at the top and bottom for
     * labels, so points fall inside the middle 70dp.
     */
    private static final int CURVE_DP = 110;

    /**
     * One spacer per column, in list order; its position after layout tells dispatchDraw where
     * each column's points go.
     */
    private final List<View> mBands = new ArrayList<>();
    /**
     * Stored as given (the same list object, not a copy) so dispatchDraw can read the
     * temperatures; index i belongs to mBands index i.
     */
    private List<WeatherModel> mList = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDayColor = Color.WHITE;
    private int mNightColor = Color.WHITE;

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * mDensity);
    }

    public void setDayAndNightLineColor(int dayColor, int nightColor) {
        mDayColor = dayColor;
        mNightColor = nightColor;
        invalidate();
    }

    /**
     * Rebuilds the whole row, so calling it again replaces all old columns and bands rather than
     * appending to them.
     */
    public void setList(List<WeatherModel> list) {
        mList = list;
        mRow.removeAllViews();
        mBands.clear();
        int width = columnWidth();
        for (WeatherModel model : list) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            column.setPadding(0, dp(8), 0, dp(8));
            column.addView(text(model.getWeek()));
            column.addView(text(model.getTimeData()));
            column.addView(text(model.getDayWeather()));
            // A null code leaves the image empty, but the view still takes its 24dp square so rows
            // stay aligned across columns.
            column.addView(icon(model.getWpcoded() == null ? null : WeatherUtils.getDayWeatherIcon(model.getWpcoded())));
            View band = new View(getContext());
            // The band is 1px wide and only reserves height; the curve itself is drawn over it by
            // dispatchDraw.
            column.addView(band, new LinearLayout.LayoutParams(1, dp(CURVE_DP)));
            mBands.add(band);
            column.addView(icon(model.getWpcoden() == null ? null : WeatherUtils.getWeatherIcon(model.getWpcoden())));
            column.addView(text(model.getNightWeather()));
            column.addView(text(model.getWinddird()));
            column.addView(text(model.getWindspdd()));
            TextView air = text(model.getAirLevel());
            air.setPadding(dp(4), 0, dp(4), 0);
            // The air label's background comes from AirQualityUtil using the model's getLv value.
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

    /**
     * Truncates toward zero, e.g. density 2.75 gives dp(3) = (int) 8.25 = 8.
     */
    private int dp(int value) {
        return (int) (value * mDensity);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the curves and labels end up above the column views.
        super.dispatchDraw(canvas);
        int n = Math.min(mList.size(), mBands.size());
        // Returns on an empty list, or before layout has given the bands a height, because the
        // positions read below would all be zero.
        if (n == 0 || mBands.get(0).getHeight() == 0) {
            return;
        }
        // Day and night values share one max and min, so both curves use the same scale and can be
        // compared by height.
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
            // The band's top in this view's coordinates is the sum of the row, column and band
            // offsets, pushed down 20dp to leave room for a label above the highest point.
            float top = mRow.getTop() + column.getTop() + band.getTop() + dp(20);
            float height = band.getHeight() - dp(40);
            xs[i] = mRow.getLeft() + column.getLeft() + column.getWidth() / 2f;
            // Higher temperatures sit nearer the top. For example, with max 30, min 10 and a 70dp
            // usable height, 20 lands at top + 35dp. When every value is equal, all points sit at
            // half height, which also avoids dividing by zero.
            dayYs[i] = top + (max == min ? height / 2 : (max - day[i]) * height / (max - min));
            nightYs[i] = top + (max == min ? height / 2 : (max - night[i]) * height / (max - min));
        }
        // Day labels are drawn 8dp above their points and night labels 18dp below, which keeps
        // them apart when the two curves come close.
        drawLine(canvas, xs, dayYs, day, mDayColor, -dp(8));
        drawLine(canvas, xs, nightYs, night, mNightColor, dp(18));
    }

    /**
     * mTextPaint is shared between marker and label, so its colour is set to the line colour for
     * each circle and reset to white before each label.
     */
    private void drawLine(Canvas canvas, float[] xs, float[] ys, int[] temps, int color, int labelOffset) {
        mLinePaint.setColor(color);
        canvas.drawPath(linePath(xs, ys), mLinePaint);
        for (int i = 0; i < xs.length; i++) {
            mTextPaint.setColor(color);
            canvas.drawCircle(xs[i], ys[i], 3 * mDensity, mTextPaint);
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(temps[i] + "°", xs[i], ys[i] + labelOffset, mTextPaint);
        }
    }
}
