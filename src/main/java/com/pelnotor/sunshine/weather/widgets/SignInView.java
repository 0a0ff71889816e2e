/*
 * One day cell of the sign-in strip. The view inflates an image and two texts into itself, and its
 * setters swap the image resource, the award number and the caption.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotor.sunshine.weather.R;

/**
 * @introduction 签到View
 */
public class SignInView extends LinearLayout {
    @BindView(R.id.iv_sign_bg)
    ImageView ivSignBg;
    @BindView(R.id.tv_sign_award_num)
    TextView tvSignAwardNum;
    @BindView(R.id.tv_sign_text)
    TextView tvSignText;

    public SignInView(Context context) {
        this(context, null);
    }

    public SignInView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sign_in_view, this);
        ButterKnife.bind(view);
    }

    /**
     * @param type 1：金币+数字，2：礼物，3：已签到
     */
    public void setSignBg(int type) {
        if (type == 1) {
            ivSignBg.setImageResource(R.mipmap.sign_coin_num_bg);
        } else if (type == 2) {
            ivSignBg.setImageResource(R.mipmap.sign_gift_icon);
            // INVISIBLE keeps the text's space, so the cell layout does not shift.
            tvSignAwardNum.setVisibility(INVISIBLE);
        } else if (type == 3) {
            ivSignBg.setImageResource(R.mipmap.signed_coin_icon);
            tvSignAwardNum.setVisibility(INVISIBLE);
        }
    }

    public void setSignAwardNum(String awardNum) {
        tvSignAwardNum.setText(awardNum);
    }

    public void setSignText(String text) {
        tvSignText.setText(text);
    }

}
