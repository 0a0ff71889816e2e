/*
 * Looks up each child view of a HomeFistViewGroup layout by resource id and stores it in the
 * matching package-visible field on the target, so the target can use those fields as soon as
 * construction returns. unbind() later nulls every one of those fields and the stored target. The
 * calls must come in that order: build once, then unbind at most once. Any lookup that finds no
 * view, or a view of the wrong class, throws during construction, so a mismatch between this list
 * and the layout fails immediately rather than leaving a null field behind.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;

public class HomeFistViewGroup_ViewBinding implements Unbinder {
  /**
   * The bound view group; null means unbind() has already run, and that is the state its guard
   * checks.
   */
  private HomeFistViewGroup target;

  /**
   * Uses the target as its own search root, so the target must already hold its inflated children
   * when this is called.
   */
  public HomeFistViewGroup_ViewBinding(HomeFistViewGroup target) {
    this(target, target);
  }

  /**
   * All lookups search below source. Each field is assigned in turn, so a throw partway leaves the
   * earlier fields set and the later ones untouched.
   */
  public HomeFistViewGroup_ViewBinding(HomeFistViewGroup target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the view is missing or has
    // another type.
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvTemperatureType = Utils.findRequiredViewAsType(source, R.id.tv_temperature_type, "field 'tvTemperatureType'", TextView.class);
    target.clWeather = Utils.findRequiredViewAsType(source, R.id.cl_weather, "field 'clWeather'", RelativeLayout.class);
    target.llAirQuality = Utils.findRequiredViewAsType(source, R.id.ll_air_quality, "field 'llAirQuality'", LinearLayout.class);
    target.tvDateDetail = Utils.findRequiredViewAsType(source, R.id.tv_date_detail, "field 'tvDateDetail'", TextView.class);
    target.llSunUpDown = Utils.findRequiredViewAsType(source, R.id.ll_sun_up_down, "field 'llSunUpDown'", LinearLayout.class);
    target.clWeatherDetail = Utils.findRequiredViewAsType(source, R.id.cl_weather_detail, "field 'clWeatherDetail'", ConstraintLayout.class);
    // The found view is cast-checked against this package's MarqueeView, so the layout must use
    // that class for this id.
    target.mvMsgText = Utils.findRequiredViewAsType(source, R.id.mv_msg_text, "field 'mvMsgText'", MarqueeView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // The layout root is bound like any other child; nothing here treats it specially.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    target.ivAqIcon = Utils.findRequiredViewAsType(source, R.id.iv_aq_icon, "field 'ivAqIcon'", ImageView.class);
    target.tvAq = Utils.findRequiredViewAsType(source, R.id.tv_aq, "field 'tvAq'", TextView.class);
    target.ivSunLeft = Utils.findRequiredViewAsType(source, R.id.iv_sun_left, "field 'ivSunLeft'", ImageView.class);
    target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
    target.pbSunNum = Utils.findRequiredViewAsType(source, R.id.pb_sun_num, "field 'pbSunNum'", ProgressBar.class);
    target.ivSunRight = Utils.findRequiredViewAsType(source, R.id.iv_sun_right, "field 'ivSunRight'", ImageView.class);
    target.tvRightTime = Utils.findRequiredViewAsType(source, R.id.tv_right_time, "field 'tvRightTime'", TextView.class);
    target.ivLeftConfIcon = Utils.findRequiredViewAsType(source, R.id.iv_left_conf_icon, "field 'ivLeftConfIcon'", ImageView.class);
    target.tvLeftConfText = Utils.findRequiredViewAsType(source, R.id.tv_left_conf_text, "field 'tvLeftConfText'", TextView.class);
    target.llLeftConf = Utils.findRequiredViewAsType(source, R.id.ll_left_conf, "field 'llLeftConf'", LinearLayout.class);
    target.ivRightConfIcon = Utils.findRequiredViewAsType(source, R.id.iv_right_conf_icon, "field 'ivRightConfIcon'", ImageView.class);
    target.tvRightConfText = Utils.findRequiredViewAsType(source, R.id.tv_right_conf_text, "field 'tvRightConfText'", TextView.class);
    target.llRightConf = Utils.findRequiredViewAsType(source, R.id.ll_right_conf, "field 'llRightConf'", LinearLayout.class);
    target.tvTodayWeatherType = Utils.findRequiredViewAsType(source, R.id.tv_today_weather_type, "field 'tvTodayWeatherType'", TextView.class);
    target.ivTodayWeatherIcon = Utils.findRequiredViewAsType(source, R.id.iv_today_weather_icon, "field 'ivTodayWeatherIcon'", ImageView.class);
    target.tvTodayTemp = Utils.findRequiredViewAsType(source, R.id.tv_today_temp, "field 'tvTodayTemp'", TextView.class);
    target.tvTodayAq = Utils.findRequiredViewAsType(source, R.id.tv_today_aq, "field 'tvTodayAq'", TextView.class);
    target.tvTomorrowWeatherType = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_weather_type, "field 'tvTomorrowWeatherType'", TextView.class);
    target.ivTomorrowWeatherIcon = Utils.findRequiredViewAsType(source, R.id.iv_tomorrow_weather_icon, "field 'ivTomorrowWeatherIcon'", ImageView.class);
    target.tvTomorrowTemp = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_temp, "field 'tvTomorrowTemp'", TextView.class);
    target.tvTomorrowAq = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_aq, "field 'tvTomorrowAq'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copy to a local first so the stored reference can be cleared before the fields are reset.
    HomeFistViewGroup target = this.target;
    // A second unbind() throws instead of silently doing nothing, so double-release bugs surface
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing before the field resets marks this binding as used even if the code below is
    // changed to do more.
    this.target = null;

    // After this, the target holds no view references, and any code reading these fields gets
    // null.
    target.tvTemperature = null;
    target.tvTemperatureType = null;
    target.clWeather = null;
    target.llAirQuality = null;
    target.tvDateDetail = null;
    target.llSunUpDown = null;
    target.clWeatherDetail = null;
    target.mvMsgText = null;
    target.llBottom = null;
    target.rootView = null;
    target.ivAqIcon = null;
    target.tvAq = null;
    target.ivSunLeft = null;
    target.tvLeftTime = null;
    target.pbSunNum = null;
    target.ivSunRight = null;
    target.tvRightTime = null;
    target.ivLeftConfIcon = null;
    target.tvLeftConfText = null;
    target.llLeftConf = null;
    target.ivRightConfIcon = null;
    target.tvRightConfText = null;
    target.llRightConf = null;
    target.tvTodayWeatherType = null;
    target.ivTodayWeatherIcon = null;
    target.tvTodayTemp = null;
    target.tvTodayAq = null;
    target.tvTomorrowWeatherType = null;
    target.ivTomorrowWeatherIcon = null;
    target.tvTomorrowTemp = null;
    target.tvTomorrowAq = null;
  }
}
