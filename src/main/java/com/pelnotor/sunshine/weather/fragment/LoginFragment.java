/*
 * Signs the user in through WeChat and then registers that sign-in with the app's server. A tap on
 * wxlogin starts UmSocialHelper.wxLogin with this fragment as the listener. onLoginComplete passes
 * the returned access_token and openid to bindWx, which posts them to /user/weixin. A reply
 * carrying the success marker is turned into a UserInfo and stored through UserCenterHelper. The
 * loginSuccess flag set there then decides in onFinish between a success toast with a back-stack
 * pop and a failure toast. Auth errors and cancellation send no request and only show the failure
 * toast.
 */
package com.pelnotor.sunshine.weather.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.library.utils.statusbar.StatusBarUtil;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.model.UserCenterHelper;
import com.pelnotor.sunshine.weather.model.user.UserInfo;
import com.pelnotor.sunshine.weather.network.ResponseHandlerListener;
import com.pelnotor.sunshine.weather.network.SimpleRequest;
import com.pelnotor.sunshine.weather.thrid.UmSocialHelper;

import java.util.Map;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements UmSocialHelper.WxAuthListener {

    @BindView(R.id.wxlogin)
    View loginView;
    /**
     * Written only in onSuccess and read in onFinish, so it carries the parse outcome between the
     * two callbacks.
     */
    boolean loginSuccess;
    /**
     * Matched as raw text by substring search, so the reply must contain exactly this sequence,
     * quotes included and with no spaces around the colon.
     */
    private static final String KEY_SUCC = "\"ret\":\"succ\"";


    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_login, null);
        // The top padding equals the status bar height, which keeps content below the bar; the
        // light bar set next is switched back to dark in onDestroyView.
        inflate.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()),0,0);
        ButterKnife.bind(this, inflate);
        setStatusBarLight();
        return inflate;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setStatusBarDark();
    }

    @Override
    public void beforeViewData() {


    }

    @Override
    public void initView(View inflate, Bundle savedInstanceState) {
        loginView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wxlogin) {
            UmSocialHelper.wxLogin(getActivity(), LoginFragment.this);
        }
    }

    /**
     * Added over rootContainer and tagged with the class name. addToBackStack is what lets
     * onFinish close the page with popBackStack, and commitAllowingStateLoss lets the commit run
     * even after the activity has saved its state.
     */
    public static void show(FragmentManager manager) {
        LoginFragment instance = new LoginFragment();
        manager.beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, 0, 0, R.anim.slide_right_out)
                .add(R.id.rootContainer, instance, LoginFragment.class.getName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private void bindWx(String accessToken, String openId) {
        ArrayMap<String, String> params = new ArrayMap();
        params.put("accessToken", accessToken);
        params.put("openId", openId);
        SimpleRequest.defaultPost("/user/weixin", params, 1006, new ResponseHandlerListener() {
            @Override
            public void onSuccess(String response, int requestCode) {
                if (!TextUtils.isEmpty(response)) {
                    if (response.contains(KEY_SUCC)) {
                        try {
                            // new JSONObject and getJSONObject throw on invalid JSON or a missing
                            // data object. Missing fields inside data do not throw, because
                            // optString falls back to an empty string and optInt to 0.
                            JSONObject succJSON = new JSONObject(response).getJSONObject("data");
                            UserInfo user = new UserInfo();
                            user.setUid(succJSON.optString("uid"));
                            user.setNick(succJSON.optString("nick", ""));
                            user.setHeadimg(succJSON.optString("headimg"));
                            user.setCustomer(succJSON.optInt("customer"));
                            user.setPassport(succJSON.optString("passport"));
                            UserCenterHelper.getInstance().onLogin(user);
                            // Reached only if nothing above threw; the empty catch leaves the flag
                            // unchanged.
                            loginSuccess = true;
                        } catch (Exception e) {
                        }
                    }
                }

            }

            @Override
            public void onSuccessEmpty(int msgCode, String msg, int requestCode) {

            }

            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onFinish(int requestCode) {
                // Decides the outcome from the flag set in onSuccess and shows exactly one toast
                // either way, unless the page has been left meanwhile.
                if (!isAdded()) {
                    return;
                }
                if (!loginSuccess) {
                    Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, int requestCode) {

            }
        });
    }


    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLoginComplete(Map<String, String> data) {
        // Missing keys yield null, which bindWx forwards unchanged.
        String accessToken = data.get("access_token");
        String openId = data.get("openid");
        bindWx(accessToken, openId);


    }

    /**
     * Error and cancellation both go to onWxLoginFail, so they show the same failure toast and
     * never reach bindWx.
     */
    @Override
    public void onLoginError() {
        onWxLoginFail();
    }

    @Override
    public void onLoginCancel() {
        onWxLoginFail();
    }

    /**
     * 微信登录失败
     */
    private void onWxLoginFail() {
        Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
    }
}
