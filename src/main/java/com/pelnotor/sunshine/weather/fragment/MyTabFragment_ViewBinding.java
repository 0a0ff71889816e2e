/*
 * Assigns MyTabFragment's eleven annotated fields from its inflated layout and clears them on
 * teardown. Each lookup fails with a message naming the field when its id is missing. All but the
 * civ_head View are also checked against the declared type, so the avatar must be a
 * CircleImageView and each list row a MineListView. unbind nulls the stored fragment before the
 * fields, which makes a second call throw IllegalStateException instead of clearing twice.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.curve.widget.CircleImageView;
import com.pelnotor.sunshine.weather.widgets.MineListView;

public class MyTabFragment_ViewBinding implements Unbinder {
  private MyTabFragment target;

  @UiThread
  public MyTabFragment_ViewBinding(MyTabFragment target, View source) {
    this.target = target;

    // civ_head is taken as a plain View, since the fragment only sets a click listener on it.
    target.mCivHead = Utils.findRequiredView(source, R.id.civ_head, "field 'mCivHead'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'ivAvatar'", CircleImageView.class);
    target.mTvClickLogin = Utils.findRequiredViewAsType(source, R.id.tv_click_login, "field 'mTvClickLogin'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserLoginDay = Utils.findRequiredViewAsType(source, R.id.tv_user_login_day, "field 'mTvUserLoginDay'", TextView.class);
    target.mLlUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'mLlUserInfo'", LinearLayout.class);
    target.mMlvCityManage = Utils.findRequiredViewAsType(source, R.id.mlv_city_manage, "field 'mMlvCityManage'", MineListView.class);
    target.mMlvFeedback = Utils.findRequiredViewAsType(source, R.id.mlv_feedback, "field 'mMlvFeedback'", MineListView.class);
    target.mMlvGoodReputation = Utils.findRequiredViewAsType(source, R.id.mlv_good_reputation, "field 'mMlvGoodReputation'", MineListView.class);
    target.mMlvCheckUpdata = Utils.findRequiredViewAsType(source, R.id.mlv_check_updata, "field 'mMlvCheckUpdata'", MineListView.class);
    target.mMlvAboutUs = Utils.findRequiredViewAsType(source, R.id.mlv_about_us, "field 'mMlvAboutUs'", MineListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy before nulling the field lets the remaining lines clear every view
    // through it.
    MyTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCivHead = null;
    target.ivAvatar = null;
    target.mTvClickLogin = null;
    target.mTvUserName = null;
    target.mTvUserLoginDay = null;
    target.mLlUserInfo = null;
    target.mMlvCityManage = null;
    target.mMlvFeedback = null;
    target.mMlvGoodReputation = null;
    target.mMlvCheckUpdata = null;
    target.mMlvAboutUs = null;
  }
}
