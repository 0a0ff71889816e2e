/*
 * Binds CityFragment's five view fields to their views by id when constructed, and unbind sets
 * them back to null. unbind can be called only once per instance.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.widgets.HomeFistViewGroup;
import com.pelnotor.sunshine.weather.widgets.WeatherScrollView;

public class CityFragment_ViewBinding implements Unbinder {
    private CityFragment target;

    public CityFragment_ViewBinding(CityFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or of another type, and the
        // description string names the field in the message.
        target.hfvgView = Utils.findRequiredViewAsType(source, R.id.hfvg_view, "field 'hfvgView'", HomeFistViewGroup.class);
        target.mLlWeatherLayout = Utils.findRequiredViewAsType(source, R.id.ll_weather_layout, "field 'mLlWeatherLayout'", LinearLayout.class);
        target.srRefresh = Utils.findRequiredViewAsType(source, R.id.srRefresh, "field 'srRefresh'", SmartRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", WeatherScrollView.class);
        target.weatherContent = Utils.findRequiredViewAsType(source, R.id.weatherContent, "field 'weatherContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CityFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hfvgView = null;
        target.mLlWeatherLayout = null;
        target.srRefresh = null;
        target.scrollView = null;
        target.weatherContent = null;
    }
}
