/*
 * Binds PermissionGainActivity's three TextView fields to their layout views and clears them
 * again. The one-argument constructor searches under the activity window's decor view, and
 * findRequiredViewAsType throws if an id is missing or has the wrong type. unbind nulls the fields
 * and the target, so a second call throws IllegalStateException.
 */
package com.pelnotor.sunshine.weather.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;

public class PermissionGainActivity_ViewBinding implements Unbinder {
  private PermissionGainActivity target;

  public PermissionGainActivity_ViewBinding(PermissionGainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PermissionGainActivity_ViewBinding(PermissionGainActivity target, View source) {
    this.target = target;

    target.tvAgreeEnter = Utils.findRequiredViewAsType(source, R.id.tv_agree_enter, "field 'tvAgreeEnter'", TextView.class);
    target.tvDisagree = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'tvDisagree'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
  }

  @Override
  public void unbind() {
    PermissionGainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAgreeEnter = null;
    target.tvDisagree = null;
    target.tvExplain = null;
  }
}
