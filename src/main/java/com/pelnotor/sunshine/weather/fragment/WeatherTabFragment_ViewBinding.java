/*
 * Binds the views of a WeatherTabFragment layout onto the fragment's fields and clears them again.
 * The constructor looks up each view by id under the given root view and assigns it to the
 * matching field. Where a class is given, the view is cast to that class. unbind later nulls the
 * same fields so the fragment no longer holds the view tree. A binding can be unbound only once,
 * because unbind clears its own target reference and throws on a second call.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.widgets.WeatherPagerIndicator;

public class WeatherTabFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as cleared.
   */
  private WeatherTabFragment target;

  public WeatherTabFragment_ViewBinding(WeatherTabFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent under source and names the quoted field in its
    // message; the AsType calls also check that the view is of the given class. cityInfoSpan,
    // ivSelectCity and ivShare are kept as plain View.
    target.cityInfoSpan = Utils.findRequiredView(source, R.id.cityInfoSpan, "field 'cityInfoSpan'");
    target.rlTopTitle = Utils.findRequiredViewAsType(source, R.id.rl_top_title, "field 'rlTopTitle'", RelativeLayout.class);
    target.ivSelectCity = Utils.findRequiredView(source, R.id.iv_select_city, "field 'ivSelectCity'");
    target.tvLocationAddress = Utils.findRequiredViewAsType(source, R.id.tv_location_address, "field 'tvLocationAddress'", TextView.class);
    target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", WeatherPagerIndicator.class);
    target.ivShare = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.dateFlipper = Utils.findRequiredViewAsType(source, R.id.dateFlipper, "field 'dateFlipper'", ViewFlipper.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.cityPager = Utils.findRequiredViewAsType(source, R.id.cityPager, "field 'cityPager'", ViewPager.class);
    target.weatherContainer = Utils.findRequiredViewAsType(source, R.id.weatherContainer, "field 'weatherContainer'", FrameLayout.class);
    target.bgSwitcher = Utils.findRequiredViewAsType(source, R.id.bgSwitcher, "field 'bgSwitcher'", ViewSwitcher.class);
  }

  @Override
  public void unbind() {
    WeatherTabFragment target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, in the same order, dropping the fragment's references
    // to the views.
    target.cityInfoSpan = null;
    target.rlTopTitle = null;
    target.ivSelectCity = null;
    target.tvLocationAddress = null;
    target.llDot = null;
    target.ivShare = null;
    target.ivLocation = null;
    target.dateFlipper = null;
    target.tvResult = null;
    target.tvDate = null;
    target.cityPager = null;
    target.weatherContainer = null;
    target.bgSwitcher = null;
  }
}
