/*
 * Fills each @BindView field of SignInGroupView by finding its id under the source view and
 * casting it to the field type, and sets those fields back to null on unbind. The lookup throws
 * IllegalStateException when an id is missing or has the wrong type, and the message names the
 * field in question.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnotor.sunshine.weather.R;

public class SignInGroupView_ViewBinding implements Unbinder {
    private SignInGroupView target;

    public SignInGroupView_ViewBinding(SignInGroupView target) {
        // With one argument, the target view is also the root searched for its own inflated
        // children.
        this(target, target);
    }

    public SignInGroupView_ViewBinding(SignInGroupView target, View source) {
        this.target = target;

        // Each lookup is required. The quoted field name only appears in the error message and
        // does not affect binding.
        target.tvSignNum = Utils.findRequiredViewAsType(source, R.id.tv_sign_num, "field 'tvSignNum'", TextView.class);
        target.tvSignedDay = Utils.findRequiredViewAsType(source, R.id.tv_signed_day, "field 'tvSignedDay'", TextView.class);
        target.sivView1 = Utils.findRequiredViewAsType(source, R.id.siv_view1, "field 'sivView1'", SignInView.class);
        target.pbView1 = Utils.findRequiredView(source, R.id.pb_view1, "field 'pbView1'");
        target.sivView2 = Utils.findRequiredViewAsType(source, R.id.siv_view2, "field 'sivView2'", SignInView.class);
        target.pbView2 = Utils.findRequiredView(source, R.id.pb_view2, "field 'pbView2'");
        target.sivView3 = Utils.findRequiredViewAsType(source, R.id.siv_view3, "field 'sivView3'", SignInView.class);
        target.pbView3 = Utils.findRequiredView(source, R.id.pb_view3, "field 'pbView3'");
        target.sivView4 = Utils.findRequiredViewAsType(source, R.id.siv_view4, "field 'sivView4'", SignInView.class);
        target.pbView4 = Utils.findRequiredView(source, R.id.pb_view4, "field 'pbView4'");
        target.sivView5 = Utils.findRequiredViewAsType(source, R.id.siv_view5, "field 'sivView5'", SignInView.class);
        target.pbView5 = Utils.findRequiredView(source, R.id.pb_view5, "field 'pbView5'");
        target.sivView6 = Utils.findRequiredViewAsType(source, R.id.siv_view6, "field 'sivView6'", SignInView.class);
        target.pbView6 = Utils.findRequiredView(source, R.id.pb_view6, "field 'pbView6'");
        target.sivView7 = Utils.findRequiredViewAsType(source, R.id.siv_view7, "field 'sivView7'", SignInView.class);
        target.rlSignGroup = Utils.findRequiredViewAsType(source, R.id.rl_sign_group, "field 'rlSignGroup'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SignInGroupView target = this.target;
        // target is cleared first, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the view references held by the target.
        target.tvSignNum = null;
        target.tvSignedDay = null;
        target.sivView1 = null;
        target.pbView1 = null;
        target.sivView2 = null;
        target.pbView2 = null;
        target.sivView3 = null;
        target.pbView3 = null;
        target.sivView4 = null;
        target.pbView4 = null;
        target.sivView5 = null;
        target.pbView5 = null;
        target.sivView6 = null;
        target.pbView6 = null;
        target.sivView7 = null;
        target.rlSignGroup = null;
    }
}
