/*
 * Fills the six annotated view fields of a SlyderAdventuresActivity by looking up each id in a
 * root view, and clears them again on unbind. The one-argument constructor uses the activity
 * window's decor view as the root, so it must run after the content view is set. Each lookup is
 * required: a missing id or a view of the wrong type fails at bind time, naming the field.
 */
package com.pelnotor.sunshine.weather.activity.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.basic.library.widget.LoadingView;
import com.pelnotor.sunshine.weather.R;

public class SlyderAdventuresActivity_ViewBinding implements Unbinder {
  private SlyderAdventuresActivity target;

  public SlyderAdventuresActivity_ViewBinding(SlyderAdventuresActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SlyderAdventuresActivity_ViewBinding(SlyderAdventuresActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when this view is missing or of another
    // type.
    target.mLlBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    target.mTitleLeftClose = Utils.findRequiredViewAsType(source, R.id.title_left_close, "field 'mTitleLeftClose'", TextView.class);
    target.mTvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'mTvPageTitle'", TextView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'mWvContent'", WebView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", LoadingView.class);
  }

  @Override
  public void unbind() {
    SlyderAdventuresActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not touch these fields; they hold null.
    target.mLlBack = null;
    target.mTitleLeftClose = null;
    target.mTvPageTitle = null;
    target.mRlTitle = null;
    target.mWvContent = null;
    target.mIvLoading = null;
  }
}
