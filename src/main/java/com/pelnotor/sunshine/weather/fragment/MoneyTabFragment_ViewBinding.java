/*
 * Wires MoneyTabFragment's eight annotated fields to views of its inflated layout and releases
 * them later. The constructor looks up each id in source and checks the type for all but the plain
 * status_bar View. It fails with a message naming the field if an id is absent or has the wrong
 * type. unbind clears the stored fragment first and then sets every field back to null, so the
 * fragment holds no views after teardown. A second call finds target null and throws
 * IllegalStateException.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.widgets.SignInGroupView;
import com.pelnotor.sunshine.weather.widgets.SignInView;

public class MoneyTabFragment_ViewBinding implements Unbinder {
  private MoneyTabFragment target;

  @UiThread
  public MoneyTabFragment_ViewBinding(MoneyTabFragment target, View source) {
    this.target = target;

    target.ncvView = Utils.findRequiredViewAsType(source, R.id.ncv_view, "field 'ncvView'", NestedScrollView.class);
    target.srlView = Utils.findRequiredViewAsType(source, R.id.srl_view, "field 'srlView'", SwipeRefreshLayout.class);
    // status_bar is bound as a plain View, so no type check applies; initView only resizes its
    // layout params.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.sigvView = Utils.findRequiredViewAsType(source, R.id.sigv_view, "field 'sigvView'", SignInGroupView.class);
    target.sivVideoView1 = Utils.findRequiredViewAsType(source, R.id.siv_video_view1, "field 'sivVideoView1'", SignInView.class);
    target.sivVideoView2 = Utils.findRequiredViewAsType(source, R.id.siv_video_view2, "field 'sivVideoView2'", SignInView.class);
    target.sivVideoView3 = Utils.findRequiredViewAsType(source, R.id.siv_video_view3, "field 'sivVideoView3'", SignInView.class);
    target.sivVideoView4 = Utils.findRequiredViewAsType(source, R.id.siv_video_view4, "field 'sivVideoView4'", SignInView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before nulling the field lets the method finish clearing views while the
    // binding is already marked as spent.
    MoneyTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ncvView = null;
    target.srlView = null;
    target.statusBar = null;
    target.sigvView = null;
    target.sivVideoView1 = null;
    target.sivVideoView2 = null;
    target.sivVideoView3 = null;
    target.sivVideoView4 = null;
  }
}
