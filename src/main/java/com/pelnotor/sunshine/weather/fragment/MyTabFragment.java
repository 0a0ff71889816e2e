/*
 * Shows the profile tab and keeps it in step with the login state held by the UserCenterHelper
 * singleton. initView wires click handlers, draws the current state and registers as a login-state
 * listener. Each state change redraws through the same updateUserInfoView. onDestroyView
 * unregisters, so the helper stops calling into views that are gone. Taps on the avatar or login
 * prompt open LoginFragment when nobody is signed in, and city management opens
 * CityManageFragment.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.curve.widget.CircleImageView;
import com.pelnotor.sunshine.weather.model.UserCenterHelper;
import com.pelnotor.sunshine.weather.model.user.UserInfo;
import com.pelnotor.sunshine.weather.utils.ClickUtils;
import com.pelnotor.sunshine.weather.utils.GlideUtil;
import com.pelnotor.sunshine.weather.widgets.MineListView;

public class MyTabFragment extends BaseFragment implements UserCenterHelper.OnLoginStateChangeListener {

    @BindView(R.id.civ_head)
    View mCivHead;
    @BindView(R.id.avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_click_login)
    TextView mTvClickLogin;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_user_login_day)
    TextView mTvUserLoginDay;
    @BindView(R.id.ll_user_info)
    LinearLayout mLlUserInfo;
    @BindView(R.id.mlv_city_manage)
    MineListView mMlvCityManage;
    @BindView(R.id.mlv_feedback)
    MineListView mMlvFeedback;
    @BindView(R.id.mlv_good_reputation)
    MineListView mMlvGoodReputation;
    @BindView(R.id.mlv_check_updata)
    MineListView mMlvCheckUpdata;
    @BindView(R.id.mlv_about_us)
    MineListView mMlvAboutUs;

    @Override
    public void beforeViewData() {

    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_mytab_layout, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void initView(View inflate, Bundle savedInstanceState) {
        mCivHead.setOnClickListener(this);
        mMlvCityManage.setOnClickListener(this);
        mMlvFeedback.setOnClickListener(this);
        mMlvGoodReputation.setOnClickListener(this);
        mMlvCheckUpdata.setOnClickListener(this);
        mMlvAboutUs.setOnClickListener(this);
        mTvClickLogin.setOnClickListener(this);
        // Drawn once before registering, so the first view shows the state at creation time rather
        // than waiting for a change.
        updateUserInfoView();

        UserCenterHelper.getInstance().addOnLoginStateChangeListener(this);
    }

    private void updateUserInfoView() {
        UserInfo user = UserCenterHelper.getInstance().getUserInfo();
        // user is read before the check but used only in the logged-in branch. The two branches
        // toggle the login prompt and the info block so that only one of them is visible.
        if (UserCenterHelper.getInstance().hasLogin()) {
            GlideUtil.loadImage(this, user.getHeadimg(), ivAvatar);
            mTvUserName.setText(user.getNick());
            mTvUserLoginDay.setText("已连续登录100天");
            mTvClickLogin.setVisibility(View.GONE);
            mLlUserInfo.setVisibility(View.VISIBLE);
        } else {
            mTvClickLogin.setVisibility(View.VISIBLE);
            mLlUserInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as too fast are dropped before dispatch.
        if (ClickUtils.isFastClick()){
            return;
        }
        switch (view.getId()) {
            // Both ids share one case, and when already logged in the tap does nothing.
            // mMlvFeedback, mMlvGoodReputation, mMlvCheckUpdata and mMlvAboutUs are registered too
            // but have no case here.
            case R.id.civ_head:
            case R.id.tv_click_login:
                if (!UserCenterHelper.getInstance().hasLogin()) {
                    LoginFragment.show(getFragmentManager());
                }
                break;
            case R.id.mlv_city_manage:
                CityManageFragment.show(getFragmentManager());
                break;
        }
    }

    @Override
    public void onLoginStateChange(UserInfo user) {
        updateUserInfoView();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the add in initView: each view creation adds this listener once and each view
        // destruction removes it.
        UserCenterHelper.getInstance().removeOnLoginStateChangeListener(this);
    }
}
