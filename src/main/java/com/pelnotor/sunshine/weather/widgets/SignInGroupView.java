/*
 * Seven-day sign-in strip with headline texts above it. After inflating its layout, the view puts
 * the seven SignInView day cells and the six connector views into lists in day order, so that
 * setSignDay and setSignGift can pick them by day number. setCoinDay fills the two headline texts
 * with HTML-coloured values. setSignGift adds a badge to the relative layout at a pixel margin
 * based on the screen width read at construction.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.library.utils.Px2DpUtil;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * @introduction 七天签到组合
 */
public class SignInGroupView extends LinearLayout {
    private int screenWidth;
    @BindView(R.id.tv_sign_num)
    TextView tvSignNum;
    @BindView(R.id.tv_signed_day)
    TextView tvSignedDay;
    @BindView(R.id.siv_view1)
    SignInView sivView1;
    @BindView(R.id.pb_view1)
    View pbView1;
    @BindView(R.id.siv_view2)
    SignInView sivView2;
    @BindView(R.id.pb_view2)
    View pbView2;
    @BindView(R.id.siv_view3)
    SignInView sivView3;
    @BindView(R.id.pb_view3)
    View pbView3;
    @BindView(R.id.siv_view4)
    SignInView sivView4;
    @BindView(R.id.pb_view4)
    View pbView4;
    @BindView(R.id.siv_view5)
    SignInView sivView5;
    @BindView(R.id.pb_view5)
    View pbView5;
    @BindView(R.id.siv_view6)
    SignInView sivView6;
    @BindView(R.id.pb_view6)
    View pbView6;
    @BindView(R.id.siv_view7)
    SignInView sivView7;
    @BindView(R.id.rl_sign_group)
    RelativeLayout rlSignGroup;

    private ArrayList<SignInView> signInViews;
    private ArrayList<View> pbViews;
    private int width58dp;
    private int width;
    private int width2dp;
    private int width26dp;

    public SignInGroupView(Context context) {
        this(context, null);
    }

    public SignInGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        screenWidth = ScreenUtil.getScreenWidth();
        width58dp = Px2DpUtil.dp2px(getContext(), 58);

        // Screen width minus 84dp, split into six steps between the seven cells; a 1080px screen
        // at density 3 gives (1080 - 252) / 6 = 138px.
        width = (screenWidth - Px2DpUtil.dp2px(getContext(), 84)) / 6;
        width26dp = Px2DpUtil.dp2px(getContext(), 26);
        width2dp = Px2DpUtil.dp2px(getContext(), 2);
        View view = LayoutInflater.from(context).inflate(R.layout.sign_in_group_view, this);
        // inflate with this as root returns this view, so binding here fills the @BindView fields
        // before the code below uses them.
        ButterKnife.bind(view);

        signInViews = new ArrayList<>();
        sivView1.setSignText("第1天");
        signInViews.add(sivView1);
        sivView2.setSignText("第2天");
        signInViews.add(sivView2);
        sivView3.setSignText("第3天");
        signInViews.add(sivView3);
        sivView4.setSignText("第4天");
        signInViews.add(sivView4);
        sivView5.setSignText("第5天");
        signInViews.add(sivView5);
        sivView6.setSignText("第6天");
        signInViews.add(sivView6);
        sivView7.setSignText("第7天");
        signInViews.add(sivView7);

        // Only six connectors exist; connector i sits between day i + 1 and day i + 2.
        pbViews = new ArrayList<>();
        pbViews.add(pbView1);
        pbViews.add(pbView2);
        pbViews.add(pbView3);
        pbViews.add(pbView4);
        pbViews.add(pbView5);
        pbViews.add(pbView6);
    }

    public void setCoinDay(String coinNum, int day) {
        // The font tags colour only the number; Html.fromHtml turns them into styled text.
        String strSignNum = "明日签到可得<font color='#ff4900'>" + coinNum + "金币</font>";
        String strSignedDay = "已连续签到<font color='#ff4900'>" + day + "天</font>";

        tvSignNum.setText(Html.fromHtml(strSignNum));
        tvSignedDay.setText(Html.fromHtml(strSignedDay));
    }

    /**
     * day must not exceed 7, or signInViews.get throws. For day 3, cells 0 to 2 are marked signed
     * and connectors 0 and 1, the ones between signed days, are coloured.
     */
    public void setSignDay(int day) {
        if (day > 0) {
            for (int i = 0; i < day; i++) {
                SignInView signInView = signInViews.get(i);
                signInView.setSignBg(3);
                signInView.setSignText("已签到");
                if (i < day - 1) {
                    pbViews.get(i).setBackgroundColor(0xffffb000);
                }
            }
        }

    }

    /**
     * num is a day from 1 to 7. Day 4 puts the badge at 3 × width + 26dp, while days 1 and 7 use
     * fixed margins. Each call adds a new TextView to rlSignGroup.
     */
    public void setSignGift(int num) {
        if (num > 0) {
            signInViews.get(num - 1).setSignBg(2);

            TextView textView = initTextView("300");

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int margin = width * (num - 1) + width26dp;
            if (num == 1) {
                margin = width26dp;
            } else if (num == 7) {
                margin = screenWidth - width58dp;
            }
            params.setMargins(margin, width2dp, 0, 0);
            textView.setLayoutParams(params);
            rlSignGroup.addView(textView);
        }

    }

    /**
     * Badge label for setSignGift; setTextSize(10) is read as sp.
     */
    private TextView initTextView(String num) {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.mipmap.sign_double_btn_bg);
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText(num);
        return textView;
    }
}
