/*
 * Finds the five annotated views of a WebH5Activity in a root view, assigns them to its fields,
 * and nulls them on unbind. Each lookup fails at bind time, naming the field, if the id is absent
 * or the view has the wrong type.
 */
package com.pelnotor.sunshine.weather.activity.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.basic.library.widget.LoadingView;
import com.pelnotor.sunshine.weather.R;

public class WebH5Activity_ViewBinding implements Unbinder {
  private WebH5Activity target;

  public WebH5Activity_ViewBinding(WebH5Activity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WebH5Activity_ViewBinding(WebH5Activity target, View source) {
    this.target = target;

    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.titleLeftClose = Utils.findRequiredViewAsType(source, R.id.title_left_close, "field 'titleLeftClose'", TextView.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", WebView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", LoadingView.class);
  }

  @Override
  public void unbind() {
    WebH5Activity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.titleLeftClose = null;
    target.tvPageTitle = null;
    target.wvContent = null;
    target.ivLoading = null;
  }
}
