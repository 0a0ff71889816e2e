/*
 * Assigns CenterDialog's four TextView fields from views found by id under a given root, and
 * clears them again when unbind is called.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;

public class CenterDialog_ViewBinding implements Unbinder {
  private CenterDialog target;

  public CenterDialog_ViewBinding(CenterDialog target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType raises an error that names the field when the id is
    // missing or the view has another type.
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
    target.tvDialogLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_dialog_left_btn, "field 'tvDialogLeftBtn'", TextView.class);
    target.tvDialogRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_dialog_right_btn, "field 'tvDialogRightBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    CenterDialog target = this.target;
    // Clearing target before the fields are reset means a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the old view hierarchy.
    target.tvDialogTitle = null;
    target.tvDialogContent = null;
    target.tvDialogLeftBtn = null;
    target.tvDialogRightBtn = null;
  }
}
