/*
 * Connects ShareFragment's @BindView fields to views in its inflated layout, and clears them again
 * on unbind. Each required lookup throws an exception naming the field when its id is missing or
 * the view has the wrong type.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;

public class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  public ShareFragment_ViewBinding(ShareFragment target, View source) {
    this.target = target;

    target.ivShare = Utils.findRequiredViewAsType(source, R.id.shareContent, "field 'ivShare'", ImageView.class);
    target.closeView = Utils.findRequiredView(source, R.id.close, "field 'closeView'");
    target.shareWx = Utils.findRequiredView(source, R.id.shareWx, "field 'shareWx'");
    target.shareWxCircle = Utils.findRequiredView(source, R.id.shareWxCircle, "field 'shareWxCircle'");
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShare = null;
    target.closeView = null;
    target.shareWx = null;
    target.shareWxCircle = null;
    target.tvShare = null;
  }
}
