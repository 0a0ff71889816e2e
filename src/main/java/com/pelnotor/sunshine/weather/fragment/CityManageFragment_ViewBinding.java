/*
 * Binds CityManageFragment's four view fields by id when constructed, and unbind sets them back to
 * null. unbind can be called only once per instance.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.widgets.DragListView;

public class CityManageFragment_ViewBinding implements Unbinder {
    private CityManageFragment target;

    public CityManageFragment_ViewBinding(CityManageFragment target, View source) {
        this.target = target;

        target.userCityListView = Utils.findRequiredViewAsType(source, R.id.userCityList, "field 'userCityListView'", DragListView.class);
        // iv_back is bound as a plain View, so its type is not checked; the other three are cast
        // to their declared classes.
        target.iv_back = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.tvEditCity = Utils.findRequiredViewAsType(source, R.id.tv_city_edit, "field 'tvEditCity'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CityManageFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userCityListView = null;
        target.iv_back = null;
        target.tvEditCity = null;
        target.refreshLayout = null;
    }
}
