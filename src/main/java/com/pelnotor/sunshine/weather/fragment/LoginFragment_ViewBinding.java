/*
 * Connects LoginFragment to its inflated layout. The constructor stores the fragment and assigns
 * the required wxlogin view to loginView. unbind clears both references and throws if they were
 * already cleared.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.loginView = Utils.findRequiredView(source, R.id.wxlogin, "field 'loginView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginView = null;
  }
}
