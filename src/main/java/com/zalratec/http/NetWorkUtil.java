/*
 * Wraps the application context in a static instance and uses it to read network state and a "WiFi
 * only" flag stored in the "setting" preferences. getInstance must have run before prefs or
 * activeNetwork is reached, since both read the context through instance.
 */
package com.zalratec.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalratec.util.Constants;

/**
 * 网络状态和“仅WiFi下播放/下载”设置
 */
public class NetWorkUtil {

	private static final String PREFS = "setting";
	private static final String KEY_ONLY_WIFI = "ifOnlyWifi";
	private static NetWorkUtil instance;
	private final Context context;

	private NetWorkUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static NetWorkUtil getInstance(Context context) {
		// A new instance is made only when none exists or the application context differs. Keeping
		// the application context holds no activity in memory.
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new NetWorkUtil(context);
		return instance;
	}

	private static SharedPreferences prefs() {
		return instance.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** 保存的“仅WiFi”设置，默认关闭 */
	public static boolean getIfWifiOnly() {
		return prefs().getBoolean(KEY_ONLY_WIFI, false);
	}

	public static void setIfWifiOnly(boolean onlyWifi) {
		// commit writes synchronously and returns only after the value is stored.
		prefs().edit().putBoolean(KEY_ONLY_WIFI, onlyWifi).commit();
	}

	private static NetworkInfo activeNetwork() {
		ConnectivityManager manager = (ConnectivityManager) instance.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	/** 网络是否可用 */
	public static boolean netWork() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	/** 设置了仅WiFi而当前不是WiFi时返回true，此时不能播放和下载 */
	public static boolean wifiPlaying() {
		// The decision reads Constants.IF_ONLY_WIFI, not the flag saved by setIfWifiOnly.
		if (!Constants.IF_ONLY_WIFI)
			return false;
		NetworkInfo info = activeNetwork();
		// No active network counts as not WiFi, so with the flag on and no network the answer is
		// true.
		return info == null || info.getType() != ConnectivityManager.TYPE_WIFI;
	}
}
