/*
 * Splash screen that fetches user and config data and, once a permission value is stored, shows a
 * splash ad before moving on. initLayoutView starts a fade, sends the request with code 1002, and
 * when PERMISSION_GAIN is above 0 arms a 3000 ms timeout message and loads the ad. The ad
 * callbacks, the timeout, onResume after onStop and the network callbacks all lead to one of two
 * navigation methods guarded by isJump, so only the first of them starts a screen. The network
 * callbacks navigate only when no permission value above 0 is stored.
 */
package com.pelnotor.sunshine.weather.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.collection.ArrayMap;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pelnotor.icecream.callback.DaSplashCallBack;
import com.pelnotor.icecream.dautil.DaSplashLoad;
import com.pelnotor.icecream.utils.LogUtils;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.constants.Constant;
import com.pelnotor.sunshine.weather.model.CityHelper;
import com.pelnotor.sunshine.weather.model.UserCenterHelper;
import com.pelnotor.sunshine.weather.model.user.AppAgreement;
import com.pelnotor.sunshine.weather.model.user.AppConfig;
import com.pelnotor.sunshine.weather.model.user.UserInfo;
import com.pelnotor.sunshine.weather.model.user.UserInfoBean;
import com.pelnotor.sunshine.weather.model.user.UserInfoModel;
import com.pelnotor.sunshine.weather.network.ApiAddress;
import com.pelnotor.sunshine.weather.network.ResponseHandlerListener;
import com.pelnotor.sunshine.weather.network.SimpleRequest;
import com.pelnotor.sunshine.weather.utils.CheckPermissionsUitl;
import com.pelnotor.sunshine.weather.utils.ClickUtils;
import com.pelnotor.sunshine.weather.utils.JsonParseUtil;
import com.pelnotor.sunshine.weather.utils.LogUtil;
import com.pelnotor.sunshine.weather.utils.SharePreUtil;
import com.pelnotor.sunshine.weather.utils.WeakHandler;

/**
 * 欢迎页面
 */
public class LaunchActivity extends BaseActivity implements ResponseHandlerListener, WeakHandler.IHandler {

   private static String TAG = LaunchActivity.class.getSimpleName() + ": ";

   private FrameLayout mFrameLayout;
   /**
    * Set once a navigation has started; both navigation methods return early while it is true.
    * Reset only in onDestroy.
    */
   private boolean isJump;
   /**
    * Set in onStop, so the next onResume navigates at once, e.g. when the user comes back after
    * the ad took them to another screen.
    */
   private boolean mForceGoMain;
   /**
    * Set by the ad error, timeout and load callbacks; when true, the MSG_GO_MAIN handler skips
    * navigation.
    */
   private boolean mHasLoaded;

   private static final int MSG_GO_MAIN = 1;
   private static final int AD_TIME_OUT = 3000;
   /**
    * Delivers MSG_GO_MAIN to handleMsg on this activity.
    */
   private final WeakHandler mHandler = new WeakHandler(this);

   @Override
   public void initLayoutView() {
      setContentView(R.layout.activity_launch_layout);

      mFrameLayout = this.findViewById(R.id.frame_layout);
      RelativeLayout rlBottom = findViewById(R.id.rl_bottom);

      // Fades the bottom area from half to full opacity over 500 ms; setFillAfter keeps it opaque
      // after the animation ends.
      AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
      alphaAnimation.setDuration(500);
      alphaAnimation.setFillAfter(true);
      rlBottom.startAnimation(alphaAnimation);

      getUserInfo();

      initView();
   }

   private void initView() {
      // With a value of 0 or below no ad is loaded and no timeout is armed, so leaving this screen
      // depends on the network callbacks calling firstGoToMainActivity.
      int permission = SharePreUtil.getInt(Constant.PERMISSION_GAIN);
      if (permission > 0) {
         LogUtils.d(TAG + "initView");

         // Armed before the load so that a load which never calls back still ends after 3000 ms.
         mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
         DaSplashLoad.loadSplash(this, 1001, mFrameLayout, new DaSplashCallBack() {
            @Override
            public void onDaSplashError(int code, String message) {
               LogUtils.d(TAG + message);
               mHasLoaded =  true;
               goToMainActivity();
            }

            @Override
            public void onDaSplashTimeout() {
               mHasLoaded = true;
               LogUtils.d(TAG + "onDaSplashTimeout");
               goToMainActivity();
            }

            @Override
            public void onDaSplashAdLoad(TTSplashAd splashAd) {
               LogUtils.d(TAG + "onDaSplashAdLoad");
               mHasLoaded = true;
               mHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onDaToMain() {
               goToMainActivity();
            }

            @Override
            public void onDaError(String message) {
               LogUtils.d(TAG + message);
               goToMainActivity();
            }
         });
      }
   }

   @Override
   public void handleMsg(Message msg) {
      if (msg.what == MSG_GO_MAIN) {
         if (!mHasLoaded) {
            LogUtils.d(TAG + "广告已超时，跳到主页面");
            goToMainActivity();
         }
      }
   }

   @Override
   public void beforeViewData() {

   }

   @Override
   public void requestNetData() {

   }

   /**
    * Routes by the stored value: 6 goes to MainActivity, 1 to 5 runs the permission check, 0 or
    * below goes to PermissionGainActivity. isJump is set after every branch, including the
    * permission check, so later callbacks do nothing.
    */
   private void goToMainActivity() {
      if (isJump) {
         return;
      }

      int permission = SharePreUtil.getInt(Constant.PERMISSION_GAIN);
      if (permission > 0) {
         if (permission == 6) {
            startActivity(new Intent(LaunchActivity.this, MainActivity.class));
         } else {
            CheckPermissionsUitl.checkAllPermissions(this);
         }
      } else {
         startActivity(new Intent(LaunchActivity.this, PermissionGainActivity.class));
      }

      isJump = true;
   }

   /**
    * Handles only the case with no stored value above 0; otherwise it returns without navigating
    * and leaves the move to the ad path.
    */
   private void firstGoToMainActivity() {
      if (isJump) {
         return;
      }

      int permission = SharePreUtil.getInt(Constant.PERMISSION_GAIN);
      if (permission <= 0) {
         startActivity(new Intent(LaunchActivity.this, PermissionGainActivity.class));
         isJump = true;
      }
   }

   @Override
   protected void onResume() {
      // Runs before super.onResume; the pending timeout is removed so it cannot trigger after this
      // navigation.
      if (mForceGoMain) {
         mHandler.removeCallbacksAndMessages(null);
         goToMainActivity();
      }

      super.onResume();
   }

   @Override
   protected void onStop() {
      super.onStop();

      mForceGoMain = true;
   }

   @Override
   protected void setStatusBar() {
   }

   /**
    * Empty body, so the back key does nothing on this screen.
    */
   @Override
   public void onBackPressed() {

   }

   @Override
   public void onClick(View v) {
      if (ClickUtils.isFastClick()) {
      }
   }

   private void getUserInfo() {
      ArrayMap<String, String> params = new ArrayMap<String, String>();
      SimpleRequest.defaultPost(ApiAddress.API_INDEX, params, 1002, this);
   }

   @Override
   public void onStart(int requestCode) {

   }

   @Override
   public void onFinish(int requestCode) {

   }

   @Override
   public void onSuccessEmpty(int msgCode, String message, int requestCode) {
      LogUtil.debug("onSuccessEmpty--->>>>");
      firstGoToMainActivity();
   }

   @Override
   public void onSuccess(String response, int requestCode) {
      LogUtil.debug("onSuccess--->>>>  " + response);
      UserInfoModel model = JsonParseUtil.parseJson(response, UserInfoModel.class);
      UserInfoBean bean = model.getData();
      if (bean.getUserInfo() != null) {
         UserInfo user = bean.getUserInfo();
         UserCenterHelper.getInstance().updateUserInfo(user);

         // Runs only after the user info has been stored through UserCenterHelper.
         CityHelper.getInstance().syncUserCityInfo(true);
      }
      AppConfig config = bean.getConfig();
      if (config != null) {
         // The server's city list version is handed to CityHelper to compare with the local list.
         CityHelper.getInstance().checkLocalCityList(config.getCity_list_version()); // 城市列表

         AppAgreement agreement = config.getAgreement();
         if (agreement != null) {
            SharePreUtil.putString(Constant.APP_AGREEMENT, agreement.getAgreement());
            SharePreUtil.putString(Constant.APP_PRIVACY, agreement.getPrivacy());
         }
      }

      // Called after the config has been saved, so the next screen can read the agreement and
      // privacy strings.
      firstGoToMainActivity();
   }

   @Override
   public void onFailure(int statusCode, String message, int requestCode) {
      firstGoToMainActivity();
   }

   @Override
   protected void onDestroy() {
      if (mFrameLayout != null) {
         mFrameLayout.removeAllViews();
      }
      super.onDestroy();
      // Cleared after super.onDestroy, once the ad container has been emptied.
      isJump = false;
   }
}
