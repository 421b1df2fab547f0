/*
 * Reads the installed version name and starts a VersionCheckTask with it, so callers need only a
 * callback and a Context.
 */
package com.zalratec.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalratec.listener.TaskCallBack;

/**
 * 版本名称和版本检查
 */
public class VersionUtil {

	/** 安装的版本名（清单中的 versionName） */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty name still lets the version check run instead of throwing.
			return "";
		}
	}

	/** 向服务器检查新版本，结果以 action 38 回调 */
	public static void versionCheck(TaskCallBack callBack, Context context) {
		new VersionCheckTask(callBack).execute(getVersionName(context));
	}
}
