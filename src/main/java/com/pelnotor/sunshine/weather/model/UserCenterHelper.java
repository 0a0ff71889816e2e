/*
 * Tracks the current user, logged in or anonymous, and tells listeners when login state changes.
 * The singleton loads the user from UserDataDB, preferring a logged-in record over an anonymous
 * one. onLogin and onLogout update the database and memory, then onLoginStateChange points
 * UserGreenDaoHelper at the new uid and posts listener calls to the main thread. getUid returns
 * "0" whenever nobody is logged in.
 */
package com.pelnotor.sunshine.weather.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;
import com.pelnotor.sunshine.weather.db.UserDataDB;
import com.pelnotor.sunshine.weather.db.UserGreenDaoHelper;
import com.pelnotor.sunshine.weather.model.user.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用户中心
 */

public class UserCenterHelper {

	//未登录
	public static final int LOGIN_STATE_NONE = 0;

	//登录成功
	public static final int LOGIN_STATE_LOGIN = 1;

	//上下文
	private Context mContext;

	//当前用户
	private UserInfo mCurrentUser;

	/**
	 * Created lazily by getInstance from the application context.
	 */
	private static UserCenterHelper mHelper;

	/**
	 * Copy-on-write, so posted notifications can iterate while listeners are added or removed.
	 */
	private List<OnLoginStateChangeListener> listenerList = new CopyOnWriteArrayList<>();
	/**
	 * Main-looper handler: listener calls run on the UI thread after the triggering method has
	 * returned.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private UserCenterHelper(Context c) {
		mContext = c;
		initUserInfo();
	}

	private void initUserInfo() {
		// Looks for a record in the logged-in state first, then falls back to the anonymous one;
		// both lookups may return null.
		mCurrentUser = UserDataDB.queryUserData(UserCenterHelper.LOGIN_STATE_LOGIN);
		if (mCurrentUser == null)
			mCurrentUser = UserDataDB.queryUserData(UserCenterHelper.LOGIN_STATE_NONE);
		// Database access is keyed by uid, which is "0" when anonymous.
		UserGreenDaoHelper.getInstance().setUserId(getUid());
	}

	public synchronized static UserCenterHelper getInstance() {
		if (mHelper == null) {
			mHelper = new UserCenterHelper(SunshineTinkerApplicationLike.mApp);
		}
		return mHelper;
	}

	/**
	 * 获取用户ID
	 * @return uid
	 */
	public String getUid() { return hasLogin()? mCurrentUser.getUid() : "0";}


	public UserInfo getUserInfo() {return mCurrentUser;}
	/**
	 * 用户是否登录
	 * customer == 1 ? true : false;
	 *
	 * @return true : false
	 */
	public boolean hasLogin() {return mCurrentUser != null && mCurrentUser.getCustomer() == LOGIN_STATE_LOGIN;}

	/**
	 * 用户登录
	 */
	public void onLogin(UserInfo info) {
		//更新数据库
		UserDataDB.insertUserData(info);
		//更新内存
		mCurrentUser = info;
		// The database and memory are updated before the change is announced, so listeners read
		// the new user.
		onLoginStateChange();
	}

	/**
	 * 用户登出
	 */
	public void onLogout() {
		//更新数据库
		UserDataDB.deleteUserData(mCurrentUser);
		//更新内存
		mCurrentUser = UserDataDB.queryUserData(LOGIN_STATE_NONE);
		//广播
		onLoginStateChange();
	}

	/**
	 * 用户passport 过期
	 */
	public void onPassPortExpired() {
		// Handled exactly like a logout.
		onLogout();
	}

	/**
	 * 当前用户存在时返回其passport，否则null;
	 */
	public String getPassPort() {
		// Returns the anonymous record's passport too when that record has one.
		return mCurrentUser != null ? mCurrentUser.getPassport() : null;
	}

	/**
	 * 更新用户信息
	 */
	public void updateUserInfo(UserInfo info) {
		//更新内存
		if (!hasLogin()) {
			// Replaces the user only when nobody is logged in; for a logged-in user the call does
			// nothing.
			mCurrentUser = info;
			//更新数据库
			UserDataDB.insertUserData(info);
		}
	}

	private void onLoginStateChange() {
		//覆盖greendao
		UserGreenDaoHelper.getInstance().setUserId(getUid());

		// Listeners receive mCurrentUser as it is when the runnable runs, which can differ from
		// the value at posting time if another change comes first.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (OnLoginStateChangeListener listener : listenerList) {
					listener.onLoginStateChange(mCurrentUser);
				}
			}
		});

	}
	/**
	 * 添加监听器
     */
	public void addOnLoginStateChangeListener(OnLoginStateChangeListener listener) {
		if (!listenerList.contains(listener))
			listenerList.add(listener);
	}

	/**
	 * 移除监听器
	 */
	public void removeOnLoginStateChangeListener(OnLoginStateChangeListener listener) {
		listenerList.remove(listener);
	}

	/**
	 * 用户信息监听器
	 */
	public interface OnLoginStateChangeListener {
		/**
		 * 做相应业务处理
		 */
		void onLoginStateChange(UserInfo info);
	}

}
