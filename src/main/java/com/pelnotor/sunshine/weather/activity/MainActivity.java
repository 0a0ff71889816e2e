/*
 * Hosts three tab fragments in fl_content and switches between them from the bottom RadioGroup,
 * hiding the previous fragment rather than replacing it. initLayoutView binds views, builds the
 * fragments, registers with EventBus and shows the first tab; onDestroy unregisters. The back key
 * first pops the fragment back stack, then requires a second press within 2000 ms to finish all
 * activities.
 */
package com.pelnotor.sunshine.weather.activity;

import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.library.utils.ActivityUtil;
import com.basic.library.utils.statusbar.StatusBarUtil;
import com.umeng.socialize.UMShareAPI;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.fragment.BaseFragment;
import com.pelnotor.sunshine.weather.fragment.MoneyTabFragment;
import com.pelnotor.sunshine.weather.fragment.MyTabFragment;
import com.pelnotor.sunshine.weather.fragment.WeatherTabFragment;
import com.pelnotor.sunshine.weather.utils.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {
   /**
    * Filled by ButterKnife.bind in initLayoutView and null before that call.
    */
   @BindView(R.id.id_rg_bottom)
   RadioGroup idRgBottom;
   @BindView(R.id.fl_content)
   FrameLayout flContent;
   @BindView(R.id.rb_home)
   RadioButton rbHome;
   @BindView(R.id.rb_money)
   RadioButton rbMoney;
   @BindView(R.id.rb_my)
   RadioButton rbMy;

   /**
    * 主页三个fragment数组
    */
   private BaseFragment[] mBaseFragments;
   /**
    * 上次选择fragment
    */
   private BaseFragment mLastFragment;

   /**
    * Time of the last back press that showed the toast; starting at 0 makes the first press always
    * show it.
    */
   private long mExitTime;

   @Override
   public void initLayoutView() {
      setContentView(R.layout.activity_main_layout);
      ButterKnife.bind(this);

      // Created once and reused; index 0, 1 and 2 match rb_home, rb_money and rb_my in the
      // listener below.
      mBaseFragments = new BaseFragment[3];
      mBaseFragments[0] = new WeatherTabFragment();
      mBaseFragments[1] = new MoneyTabFragment();
      mBaseFragments[2] = new MyTabFragment();

      EventBus.getDefault().register(this);

      // An empty StateListDrawable removes the default radio circle so only the button's own text
      // and background show.
      rbHome.setButtonDrawable(new StateListDrawable());
      rbMoney.setButtonDrawable(new StateListDrawable());
      rbMy.setButtonDrawable(new StateListDrawable());
      // The first tab is shown before the listener is attached, so the initial screen does not
      // depend on a check-change event.
      switchFragment(mBaseFragments[0]);
      idRgBottom.setOnCheckedChangeListener((group, checkedId) -> {
         if (R.id.rb_home == checkedId) {
            switchFragment(mBaseFragments[0]);
         } else if (R.id.rb_money == checkedId){
            switchFragment(mBaseFragments[1]);
         } else if (R.id.rb_my == checkedId) {
            switchFragment(mBaseFragments[2]);
         }
      });
   }

   @Override
   protected void setStatusBar() {
      StatusBarUtil.transparencyBar(this);
   }

   @Override
   public void beforeViewData() {

   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onMessageEvent(Object eventMsg) {

   }

   @Override
   public void requestNetData() {

   }

   /**
    * A null argument falls back to the first tab, and passing the current fragment does nothing.
    * Otherwise the previous fragment is hidden, and the new one is added on first use or shown if
    * already added. mLastFragment is set in finally, so it records the requested fragment even if
    * the transaction throws.
    */
   public void switchFragment(BaseFragment fragment) {
      try {
         if (fragment == null) {
            fragment = mBaseFragments[0];
         }
         if (!fragment.equals(mLastFragment)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (mLastFragment != null) {
               fragmentTransaction.hide(mLastFragment);
            }
            if (!fragment.isAdded()) {
               fragmentTransaction.add(R.id.fl_content, fragment);
            } else {
               fragmentTransaction.show(fragment);
            }
            // commit()有可能会造成 IllegalStateException
            fragmentTransaction.commitAllowingStateLoss();
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         mLastFragment = fragment;
      }
   }

   @Override
   public void onClick(View v) {
      if (ClickUtils.isFastClick()) {

      }
   }

   @Override
   protected void onDestroy() {
      // Unregisters before super.onDestroy so no event is delivered to a destroyed activity.
      this.mLastFragment = null;
      EventBus.getDefault().unregister(this);
      super.onDestroy();
      UMShareAPI.get(this).release();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {  // 退出程序
         if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return true;
         }
         // Example: a press at time t shows the toast; a second press at t+1500 finishes all
         // activities, while one at t+2500 shows the toast again and restarts the window.
         if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
         } else {
            ActivityUtil.finishAllActivity();
         }
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }
}
