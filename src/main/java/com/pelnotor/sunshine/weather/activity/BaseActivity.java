/*
 * Sets the status bar to black and pads the content view so it sits below the bar; subclasses
 * override setStatusBar to change this.
 */
package com.pelnotor.sunshine.weather.activity;

import com.basic.library.base.IBaseActivity;
import com.basic.library.utils.statusbar.StatusBarUtil;

public abstract class BaseActivity extends IBaseActivity {

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setStatusBarColor(this, android.R.color.black);
        StatusBarUtil.setPaddingSmart(this, findViewById(android.R.id.content));
    }
}
