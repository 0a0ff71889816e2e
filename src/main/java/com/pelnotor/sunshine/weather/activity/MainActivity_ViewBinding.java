/*
 * Finds the bottom RadioGroup, the content frame and three tab buttons in a source view and
 * assigns them to MainActivity fields; the one-argument constructor uses the window's decor view,
 * so it must run after setContentView. unbind nulls the same fields and throws
 * IllegalStateException if called a second time.
 */
package com.pelnotor.sunshine.weather.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;

public class MainActivity_ViewBinding implements Unbinder {
   private MainActivity target;

   public MainActivity_ViewBinding(MainActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   public MainActivity_ViewBinding(MainActivity target, View source) {
      this.target = target;

      target.idRgBottom = Utils.findRequiredViewAsType(source, R.id.id_rg_bottom, "field 'idRgBottom'", RadioGroup.class);
      target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
      target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
      target.rbMoney = Utils.findRequiredViewAsType(source, R.id.rb_money, "field 'rbMoney'", RadioButton.class);
      target.rbMy = Utils.findRequiredViewAsType(source, R.id.rb_my, "field 'rbMy'", RadioButton.class);
   }

   @Override
   public void unbind() {
      // Nulling target before clearing the fields makes a repeated unbind hit the check above.
      MainActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.idRgBottom = null;
      target.flContent = null;
      target.rbHome = null;
      target.rbMoney = null;
      target.rbMy = null;
   }
}
