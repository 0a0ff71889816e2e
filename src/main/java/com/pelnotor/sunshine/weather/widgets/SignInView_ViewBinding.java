/*
 * Binds the image and the two texts of SignInView by id and sets them back to null on unbind; a
 * missing id throws when the binding is built.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;

public class SignInView_ViewBinding implements Unbinder {
    private SignInView target;

    public SignInView_ViewBinding(SignInView target) {
        this(target, target);
    }

    public SignInView_ViewBinding(SignInView target, View source) {
        this.target = target;

        target.ivSignBg = Utils.findRequiredViewAsType(source, R.id.iv_sign_bg, "field 'ivSignBg'", ImageView.class);
        target.tvSignAwardNum = Utils.findRequiredViewAsType(source, R.id.tv_sign_award_num, "field 'tvSignAwardNum'", TextView.class);
        target.tvSignText = Utils.findRequiredViewAsType(source, R.id.tv_sign_text, "field 'tvSignText'", TextView.class);
    }

    @Override
    public void unbind() {
        SignInView target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSignBg = null;
        target.tvSignAwardNum = null;
        target.tvSignText = null;
    }
}
