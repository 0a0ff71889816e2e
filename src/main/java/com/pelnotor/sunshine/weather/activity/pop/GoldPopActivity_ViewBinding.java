/*
 * Connects GoldPopActivity's fifteen annotated view fields to their layout views and releases
 * them. The constructor resolves each id under the given source view and writes the result
 * straight into the activity's package-visible fields. unbind sets the same fields back to null
 * and marks the binding as cleared.
 */
package com.pelnotor.sunshine.weather.activity.pop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;

public class GoldPopActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null as its already-cleared marker.
   */
  private GoldPopActivity target;

  public GoldPopActivity_ViewBinding(GoldPopActivity target) {
    // The activity form searches the whole window through its decor view, so the ids may sit
    // anywhere in the inflated content.
    this(target, target.getWindow().getDecorView());
  }

  public GoldPopActivity_ViewBinding(GoldPopActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view is not of the given class, naming the
    // field in the message. The first failure stops the remaining assignments.
    target.ivIconBg = Utils.findRequiredViewAsType(source, R.id.iv_icon_bg, "field 'ivIconBg'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvCounter = Utils.findRequiredViewAsType(source, R.id.tv_counter, "field 'tvCounter'", TextView.class);
    target.tvCoinAward = Utils.findRequiredViewAsType(source, R.id.tv_coin_award, "field 'tvCoinAward'", TextView.class);
    target.tvCoinDouble = Utils.findRequiredViewAsType(source, R.id.tv_coin_double, "field 'tvCoinDouble'", TextView.class);
    target.flTopIcon = Utils.findRequiredViewAsType(source, R.id.fl_top_icon, "field 'flTopIcon'", FrameLayout.class);
    target.rlAward = Utils.findRequiredViewAsType(source, R.id.rl_award, "field 'rlAward'", RelativeLayout.class);
    target.tvVideoConvert = Utils.findRequiredViewAsType(source, R.id.tv_video_convert, "field 'tvVideoConvert'", TextView.class);
    target.tvGiveUp = Utils.findRequiredViewAsType(source, R.id.tv_give_up, "field 'tvGiveUp'", TextView.class);
    target.llConvert = Utils.findRequiredViewAsType(source, R.id.ll_convert, "field 'llConvert'", LinearLayout.class);
    target.llAdContainer = Utils.findRequiredViewAsType(source, R.id.ll_ad_container, "field 'llAdContainer'", LinearLayout.class);
    target.tvMyCoin = Utils.findRequiredViewAsType(source, R.id.tv_my_coin, "field 'tvMyCoin'", TextView.class);
    target.tvMyMoney = Utils.findRequiredViewAsType(source, R.id.tv_my_money, "field 'tvMyMoney'", TextView.class);
    target.tvMyCoin2 = Utils.findRequiredViewAsType(source, R.id.tv_my_coin2, "field 'tvMyCoin2'", TextView.class);
    target.tvMyMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_my_money2, "field 'tvMyMoney2'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so a repeat call finds null and
    // throws IllegalStateException instead of clearing the fields twice.
    GoldPopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity keeps no view references after this, so it must not touch these fields once
    // unbound.
    target.ivIconBg = null;
    target.ivClose = null;
    target.tvCounter = null;
    target.tvCoinAward = null;
    target.tvCoinDouble = null;
    target.flTopIcon = null;
    target.rlAward = null;
    target.tvVideoConvert = null;
    target.tvGiveUp = null;
    target.llConvert = null;
    target.llAdContainer = null;
    target.tvMyCoin = null;
    target.tvMyMoney = null;
    target.tvMyCoin2 = null;
    target.tvMyMoney2 = null;
  }
}
