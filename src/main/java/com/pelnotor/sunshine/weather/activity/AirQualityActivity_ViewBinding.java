/*
 * Finds each view of the air-quality screen in a source view by resource id and stores it in the
 * matching field of an AirQualityActivity, then clears those fields again in unbind. The
 * one-argument constructor passes the window's decor view to the two-argument one, which does all
 * lookups. Each lookup is required, so a missing id or a view of the wrong class fails at bind
 * time with the quoted field name in the message. unbind may run only once per binding; a second
 * call throws IllegalStateException.
 */
package com.pelnotor.sunshine.weather.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.widgets.AirQualityView;
import com.pelnotor.sunshine.weather.widgets.MyColumnChartView;

public class AirQualityActivity_ViewBinding implements Unbinder {

   /**
    * Activity whose fields are filled; unbind sets it to null, which both drops the reference to
    * the activity and marks the binding as already cleared.
    */
   private AirQualityActivity target;

   /**
    * Binds against the whole window, so it must run after the activity has set its content view,
    * or the required lookups fail.
    */
   public AirQualityActivity_ViewBinding(AirQualityActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   /**
    * The source can be any view that contains every id below, such as the root of an inflated
    * layout.
    */
   public AirQualityActivity_ViewBinding(AirQualityActivity target, View source) {
      this.target = target;

      target.ivPageBack = Utils.findRequiredViewAsType(source, R.id.iv_page_back, "field 'ivPageBack'", ImageView.class);
      target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
      target.ivTitleIcon = Utils.findRequiredViewAsType(source, R.id.iv_title_icon, "field 'ivTitleIcon'", ImageView.class);
      target.ivPageRightBtn = Utils.findRequiredViewAsType(source, R.id.iv_page_right_btn, "field 'ivPageRightBtn'", ImageView.class);

      // Looked up without a type, so the field stays a plain View and any view class under
      // rootContainer is accepted.
      target.rootView = Utils.findRequiredView(source, R.id.rootContainer, "field 'rootView'");

      target.nsvLayout = Utils.findRequiredViewAsType(source, R.id.nsv_layout, "field 'nsvLayout'", NestedScrollView.class);
      target.tvAqTitle = Utils.findRequiredViewAsType(source, R.id.tv_aq_title, "field 'tvAqTitle'", TextView.class);
      target.tvAqIndex = Utils.findRequiredViewAsType(source, R.id.tv_aq_index, "field 'tvAqIndex'", TextView.class);
      target.tvAqNum = Utils.findRequiredViewAsType(source, R.id.tv_aq_num, "field 'tvAqNum'", TextView.class);
      target.tvAqText = Utils.findRequiredViewAsType(source, R.id.tv_aq_text, "field 'tvAqText'", TextView.class);

      // Pollutant rows: each pairs a TextView for the value with an ImageView for the level, in
      // the order PM2.5, PM10, SO2, NO2, O3, CO.
      target.tvPm25Num = Utils.findRequiredViewAsType(source, R.id.tv_pm25_num, "field 'tvPm25Num'", TextView.class);
      target.ivPm25Lv = Utils.findRequiredViewAsType(source, R.id.iv_pm25_lv, "field 'ivPm25Lv'", ImageView.class);
      target.tvPm10Num = Utils.findRequiredViewAsType(source, R.id.tv_pm10_num, "field 'tvPm10Num'", TextView.class);
      target.ivPm10Lv = Utils.findRequiredViewAsType(source, R.id.iv_pm10_lv, "field 'ivPm10Lv'", ImageView.class);
      target.tvSo2Num = Utils.findRequiredViewAsType(source, R.id.tv_so2_num, "field 'tvSo2Num'", TextView.class);
      target.ivSo2Lv = Utils.findRequiredViewAsType(source, R.id.iv_so2_lv, "field 'ivSo2Lv'", ImageView.class);
      target.tvNo2Num = Utils.findRequiredViewAsType(source, R.id.tv_no2_num, "field 'tvNo2Num'", TextView.class);
      target.ivNo2Lv = Utils.findRequiredViewAsType(source, R.id.iv_no2_lv, "field 'ivNo2Lv'", ImageView.class);
      target.tvO3Num = Utils.findRequiredViewAsType(source, R.id.tv_o3_num, "field 'tvO3Num'", TextView.class);
      target.ivO3Lv = Utils.findRequiredViewAsType(source, R.id.iv_o3_lv, "field 'ivO3Lv'", ImageView.class);
      target.tvCoNum = Utils.findRequiredViewAsType(source, R.id.tv_co_num, "field 'tvCoNum'", TextView.class);
      target.ivCoLv = Utils.findRequiredViewAsType(source, R.id.iv_co_lv, "field 'ivCoLv'", ImageView.class);

      // Six day columns, each bound as three TextViews (week, day, level) with the same index in
      // its id and field name.
      target.tvWeek1 = Utils.findRequiredViewAsType(source, R.id.tv_week1, "field 'tvWeek1'", TextView.class);
      target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tv_day1, "field 'tvDay1'", TextView.class);
      target.tvLv1 = Utils.findRequiredViewAsType(source, R.id.tv_lv1, "field 'tvLv1'", TextView.class);
      target.tvWeek2 = Utils.findRequiredViewAsType(source, R.id.tv_week2, "field 'tvWeek2'", TextView.class);
      target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day2, "field 'tvDay2'", TextView.class);
      target.tvLv2 = Utils.findRequiredViewAsType(source, R.id.tv_lv2, "field 'tvLv2'", TextView.class);
      target.tvWeek3 = Utils.findRequiredViewAsType(source, R.id.tv_week3, "field 'tvWeek3'", TextView.class);
      target.tvDay3 = Utils.findRequiredViewAsType(source, R.id.tv_day3, "field 'tvDay3'", TextView.class);
      target.tvLv3 = Utils.findRequiredViewAsType(source, R.id.tv_lv3, "field 'tvLv3'", TextView.class);
      target.tvWeek4 = Utils.findRequiredViewAsType(source, R.id.tv_week4, "field 'tvWeek4'", TextView.class);
      target.tvDay4 = Utils.findRequiredViewAsType(source, R.id.tv_day4, "field 'tvDay4'", TextView.class);
      target.tvLv4 = Utils.findRequiredViewAsType(source, R.id.tv_lv4, "field 'tvLv4'", TextView.class);
      target.tvWeek5 = Utils.findRequiredViewAsType(source, R.id.tv_week5, "field 'tvWeek5'", TextView.class);
      target.tvDay5 = Utils.findRequiredViewAsType(source, R.id.tv_day5, "field 'tvDay5'", TextView.class);
      target.tvLv5 = Utils.findRequiredViewAsType(source, R.id.tv_lv5, "field 'tvLv5'", TextView.class);
      target.tvWeek6 = Utils.findRequiredViewAsType(source, R.id.tv_week6, "field 'tvWeek6'", TextView.class);
      target.tvDay6 = Utils.findRequiredViewAsType(source, R.id.tv_day6, "field 'tvDay6'", TextView.class);
      target.tvLv6 = Utils.findRequiredViewAsType(source, R.id.tv_lv6, "field 'tvLv6'", TextView.class);

      // Custom widget classes: a layout that puts another class under these ids makes the typed
      // lookup fail here rather than later in the activity.
      target.aqvView = Utils.findRequiredViewAsType(source, R.id.aqv_view, "field 'aqvView'", AirQualityView.class);

      target.mccvView = Utils.findRequiredViewAsType(source, R.id.mccv_view, "field 'mccvView'", MyColumnChartView.class);
      target.tvAqMax = Utils.findRequiredViewAsType(source, R.id.tv_aq_max, "field 'tvAqMax'", TextView.class);
      target.tvAqMiddle = Utils.findRequiredViewAsType(source, R.id.tv_aq_middle, "field 'tvAqMiddle'", TextView.class);
      target.tvAqMin = Utils.findRequiredViewAsType(source, R.id.tv_aq_min, "field 'tvAqMin'", TextView.class);
      target.tvChartHint = Utils.findRequiredViewAsType(source, R.id.tv_chart_hint, "field 'tvChartHint'", TextView.class);

      // Plain views with no cast, like rootView.
      target.contentSpan = Utils.findRequiredView(source, R.id.contentSpan, "field 'contentSpan'");
      target.titleSpanView = Utils.findRequiredView(source, R.id.titleSpan, "field 'titleSpanView'");
   }

   @Override
   public void unbind() {
      // Copying target to a local and nulling the field before clearing the views makes any later
      // call hit the null check and throw.
      AirQualityActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Clears the fields in the same grouping as the constructor; a field bound there must also
      // be nulled here so the activity keeps no view references after unbind.
      target.ivPageBack = null;
      target.tvPageTitle = null;
      target.ivTitleIcon = null;
      target.ivPageRightBtn = null;

      target.rootView = null;

      target.nsvLayout = null;
      target.tvAqTitle = null;
      target.tvAqIndex = null;
      target.tvAqNum = null;
      target.tvAqText = null;

      target.tvPm25Num = null;
      target.ivPm25Lv = null;
      target.tvPm10Num = null;
      target.ivPm10Lv = null;
      target.tvSo2Num = null;
      target.ivSo2Lv = null;
      target.tvNo2Num = null;
      target.ivNo2Lv = null;
      target.tvO3Num = null;
      target.ivO3Lv = null;
      target.tvCoNum = null;
      target.ivCoLv = null;

      target.tvWeek1 = null;
      target.tvDay1 = null;
      target.tvLv1 = null;
      target.tvWeek2 = null;
      target.tvDay2 = null;
      target.tvLv2 = null;
      target.tvWeek3 = null;
      target.tvDay3 = null;
      target.tvLv3 = null;
      target.tvWeek4 = null;
      target.tvDay4 = null;
      target.tvLv4 = null;
      target.tvWeek5 = null;
      target.tvDay5 = null;
      target.tvLv5 = null;
      target.tvWeek6 = null;
      target.tvDay6 = null;
      target.tvLv6 = null;

      target.aqvView = null;

      target.mccvView = null;
      target.tvAqMax = null;
      target.tvAqMiddle = null;
      target.tvAqMin = null;
      target.tvChartHint = null;

      target.contentSpan = null;
      target.titleSpanView = null;
   }
}
