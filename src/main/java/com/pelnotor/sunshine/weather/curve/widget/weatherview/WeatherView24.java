/*
 * Builds one WeatherItemView24 per hourly model in the inherited mRow. Every item gets the same
 * max and min, found from the whole list first, so their temperature points are placed on one
 * shared vertical scale. After the children draw, dispatchDraw collects the centre of each item's
 * ttv_day24 point and draws one line through them with mLinePaint. setNightLineColor changes only
 * that line's colour.
 */
package com.pelnotor.sunshine.weather.curve.widget.weatherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.utils.AirQualityUtil;

import java.util.List;

/**
 * The 24-hour card: a WeatherItemView24 per hour scrolling sideways, with the temperature line
 * drawn through the points of their TemperatureView24s.
 */
public class WeatherView24 extends CurveCardView {

    public WeatherView24(Context context) {
        this(context, null);
    }

    public WeatherView24(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.WHITE);
    }

    public void setNightLineColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    public void setList(List<WeatherModel24> list) {
        mRow.removeAllViews();
        // Bounds come from a full pass before any item is built, because each item needs the final
        // max and min. An empty list leaves them at their start values but builds no items.
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (WeatherModel24 model : list) {
            max = Math.max(max, toInt(model.getTemp()));
            min = Math.min(min, toInt(model.getTemp()));
        }
        int width = columnWidth();
        for (WeatherModel24 model : list) {
            WeatherItemView24 item = new WeatherItemView24(getContext());
            item.setTime(model.getTimedata());
            // The wind text is the direction alone when there is no speed, otherwise direction
            // followed directly by speed.
            item.setWindOri(TextUtils.isEmpty(model.getWindspd()) ? model.getWindir() : model.getWindir() + model.getWindspd());
            if (model.getWpcode() != null) {
                item.setNightImg(WeatherUtils.getWeatherIcon(model.getWpcode()));
            }
            item.setMaxTemp(max);
            item.setMinTemp(min);
            item.setNightTemp(toInt(model.getTemp()));
            if (TextUtils.isEmpty(model.getLv())) {
                item.setAirGone();
            } else {
                item.setAirVisible();
                // The level from getAqLevel is 1-based, so level 1 selects the first AirLevel
                // constant.
                item.setAirLevel(AirLevel.values()[AirQualityUtil.getAqLevel(model.getLv()) - 1]);
            }
            mRow.addView(item, new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int n = mRow.getChildCount();
        // Nothing is drawn with no items, or before layout has given the first item a width.
        if (n == 0 || mRow.getChildAt(0).getWidth() == 0) {
            return;
        }
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            WeatherItemView24 item = (WeatherItemView24) mRow.getChildAt(i);
            TemperatureView24 point = item.findViewById(R.id.ttv_day24);
            // The x position is the row, item and point offsets added together, plus half the
            // point view's width, which gives the centre column where the point's circle is drawn.
            xs[i] = mRow.getLeft() + item.getLeft() + item.getTempX() + point.getWidth() / 2f;
            // pointY is measured from the point view's top, so adding the row, item and getTempY
            // offsets puts it in this view's coordinates.
            ys[i] = mRow.getTop() + item.getTop() + item.getTempY() + point.pointY();
        }
        canvas.drawPath(linePath(xs, ys), mLinePaint);
    }
}
