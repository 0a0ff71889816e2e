/*
 * Binds CityAddFragment's view fields to views in the inflated layout and clears them again,
 * mirroring the @BindView ids one to one.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnotor.sunshine.weather.R;

public class CityAddFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private CityAddFragment target;

    /**
     * Each lookup is required: if a view id is missing or of another type, ButterKnife throws, and
     * the quoted field name appears in the error message.
     */
    public CityAddFragment_ViewBinding(CityAddFragment target, View source) {
        this.target = target;

        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        target.rvSearchResultView = Utils.findRequiredViewAsType(source, R.id.searchResultList, "field 'rvSearchResultView'", RecyclerView.class);
        target.progSpan = Utils.findRequiredView(source, R.id.progSpan, "field 'progSpan'");
        target.progBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progBar'");
        target.progTip = Utils.findRequiredViewAsType(source, R.id.prog_tip, "field 'progTip'", TextView.class);
        target.backView = Utils.findRequiredView(source, R.id.iv_back, "field 'backView'");
        target.clearView = Utils.findRequiredView(source, R.id.edit_clear, "field 'clearView'");
        target.touchView = Utils.findRequiredView(source, R.id.touchView, "field 'touchView'");
        target.emptyTipView = Utils.findRequiredView(source, R.id.empty_tip_span, "field 'emptyTipView'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws because target was set to null by the first.
        CityAddFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every field drops the fragment's references to the destroyed view hierarchy.
        target.etSearch = null;
        target.rvSearchResultView = null;
        target.progSpan = null;
        target.progBar = null;
        target.progTip = null;
        target.backView = null;
        target.clearView = null;
        target.touchView = null;
        target.emptyTipView = null;
        target.refreshLayout = null;
    }
}
