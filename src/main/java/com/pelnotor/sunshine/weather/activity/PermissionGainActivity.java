/*
 * Shows the first-run screen that explains the required permissions and the privacy and service
 * terms, and gates entry on agreeing. initLayoutView inflates the layout, binds the views through
 * ButterKnife, builds the explanation text with two tappable term links, and routes both buttons
 * to onClick. Agreeing runs CheckPermissionsUitl.checkAllPermissions. Disagreeing opens a dialog
 * that cannot be cancelled, and its right button runs the same check. Back presses are swallowed,
 * so the back key does not leave this screen.
 */
package com.pelnotor.sunshine.weather.activity;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.activity.web.WebH5Activity;
import com.pelnotor.sunshine.weather.constants.Constant;
import com.pelnotor.sunshine.weather.utils.CheckPermissionsUitl;
import com.pelnotor.sunshine.weather.utils.ClickUtils;
import com.pelnotor.sunshine.weather.utils.SharePreUtil;
import com.pelnotor.sunshine.weather.widgets.CenterDialog;

public class PermissionGainActivity extends BaseActivity {

    @BindView(R.id.tv_agree_enter)
    TextView tvAgreeEnter;
    @BindView(R.id.tv_disagree)
    TextView tvDisagree;
    @BindView(R.id.tv_explain)
    TextView tvExplain;

    @Override
    public void beforeViewData() {

    }

    @Override
    public void initLayoutView() {
        setContentView(R.layout.activity_permission_gain_layout);
        // ButterKnife.bind must follow setContentView so the bound views exist; setExplainText and
        // the listener calls below dereference them.
        ButterKnife.bind(this);
        setExplainText();
        tvAgreeEnter.setOnClickListener(this);
        tvDisagree.setOnClickListener(this);
    }

    @Override
    public void requestNetData() {

    }

    private void setExplainText() {
        String appName = getString(R.string.app_name);
        // The app name fills both placeholders of the format string.
        String explainText = String.format(getString(R.string.permission_explain_text), appName, appName);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(explainText);
        // Both URLs come from shared preferences; an empty one makes its link do nothing when
        // tapped (see TextClick.onClick).
        String privacyUrl = SharePreUtil.getString(Constant.APP_PRIVACY);
        String agreementUrl = SharePreUtil.getString(Constant.APP_AGREEMENT);
        // Span offsets are fixed relative to the first 《. With it at index 10, the privacy span
        // covers 10 to 16 and the agreement span covers 17 to 23. The text must therefore keep
        // both bracketed titles six characters long, with one character between them.
        int indexOf = explainText.indexOf("《");
        builder.setSpan(new TextClick(privacyUrl, "用户隐私"), indexOf, indexOf + 6, 0);
        builder.setSpan(new TextClick(agreementUrl, "服务协议"), indexOf + 7, indexOf + 13, 0);
        // LinkMovementMethod is what makes ClickableSpans respond to taps; without it the links
        // are drawn but never fire.
        tvExplain.setMovementMethod(LinkMovementMethod.getInstance());
        tvExplain.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick flags are dropped, so a quick double tap does not open
        // two dialogs or run the check twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_disagree:
                showDialog();
                break;
            case R.id.tv_agree_enter:
                CheckPermissionsUitl.checkAllPermissions(this);
                break;
        }
    }

    private void showDialog() {
        CenterDialog centerDialog = new CenterDialog();
        // The dialog cannot be cancelled, so the user must pick a button; the right one reruns the
        // same permission check as tvAgreeEnter.
        centerDialog.setCancelable(false);
        centerDialog.setTitleContent("抱歉", "您在授权所需权限且同意隐私政策与服务协议条款的情况下，方可继续使用本产品。");
        centerDialog.setButtonText("再想想", "同意并进入");
        centerDialog.show(getSupportFragmentManager(), getClass().getSimpleName());
        centerDialog.setOnClickListener(new CenterDialog.OnClickListener() {
            @Override
            public void onRightClick() {
                CheckPermissionsUitl.checkAllPermissions(PermissionGainActivity.this);
            }
        });
    }

    /**
     * The body is empty and super is not called, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * 协议点击
     */
    private class TextClick extends ClickableSpan {
        private String mUrl;
        private String mTitle;

        public TextClick(String url, String title) {
            this.mUrl = url;
            this.mTitle = title;
        }

        /**
         * Opens the stored URL in WebH5Activity with this span's title; a null or empty URL makes
         * the tap a no-op.
         */
        @Override
        public void onClick(View widget) {
            if (!TextUtils.isEmpty(mUrl)) {
                WebH5Activity.startWebActivity(PermissionGainActivity.this, mUrl, mTitle);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Drawn without an underline and in color_4d85dd, so the links show as colored text.
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.color_4d85dd));
        }
    }
}
