/*
 * Ends the session and then either closes every tracked Activity or returns to the login screen.
 * Both paths first clear the user fields in Constants and the HTTP cookies. Registry receives
 * Activity lifecycle callbacks and keeps the Activities that have been created and not yet
 * destroyed. It stores itself in the static registry field that exit reads, so a Registry must be
 * constructed before exit is called.
 */
package com.zalratec.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalratec.LoginActivity;
import com.zalratec.http.HttpClients;

import java.util.ArrayList;
import java.util.List;

/**
 * 注销和退出程序
 */
public class LogoutUtil {

	/** AtelApplication注册的Registry，记录程序中所有未销毁的Activity */
	private static Registry registry;

	/**
	 * 退出程序：结束会话并关闭所有Activity
	 */
	public static void exit(Context context) {
		clearSession();
		// Iterates over a copy because onActivityDestroyed removes entries from the live list.
		for (Activity activity : new ArrayList<Activity>(registry.activities)) {
			activity.finish();
		}
	}

	/**
	 * 注销：结束会话并回到登录界面
	 */
	public static void goLoginActivity(Context context) {
		clearSession();
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static void clearSession() {
		Constants.USER_ID = null;
		Constants.account = null;
		Constants.GIDEIDS = null;
		Constants.isLogin = false;
		HttpClients.clearCookies();
	}

	/**
	 * 记录Activity的创建和销毁
	 */
	public static class Registry implements Application.ActivityLifecycleCallbacks {

		/**
		 * Holds strong references until each Activity's destroy callback arrives.
		 */
		private final List<Activity> activities = new ArrayList<Activity>();

		public Registry() {
			// A later Registry replaces an earlier one, so exit uses only the newest instance's
			// list.
			registry = this;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			activities.add(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			activities.remove(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}
}
