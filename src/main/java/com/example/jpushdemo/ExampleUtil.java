/*
 * Two static checks: whether the device has a connected active network, and whether a string fits
 * the tag-and-alias pattern below.
 */
package com.example.jpushdemo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

public class ExampleUtil {

	/** 别名和标签只能含字母、数字、汉字、下划线和 @!#$&*+=.| - */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_@!#$&*+=.|-]+$");

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isValidTagAndAlias(String s) {
		// matches() needs the whole string to fit and the + rejects an empty string, so null and
		// "" both give false.
		return s != null && TAG_ALIAS.matcher(s).matches();
	}
}
