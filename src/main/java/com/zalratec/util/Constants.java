/*
 * Static fields shared across the app for session, settings and screen state, read and written
 * from anywhere without locking. LogoutUtil clears the user ID, account, group IDs and login flag.
 * The unfinished-survey task and CourseTaskUtil send GIDEIDS to the server.
 */
package com.zalratec.util;

import org.apache.http.cookie.Cookie;

/**
 * 全局常量和运行时状态
 */
public class Constants {

	/** 当前用户ID */
	public static String USER_ID;
	/** 是否是正式用户登录（游客为false） */
	public static boolean isLogin = false;
	/** 用户显示名 */
	public static String account;
	/** 用户的组和机构ID */
	public static String GIDEIDS;
	/** 是否仅在WiFi下播放/下载 */
	public static boolean IF_ONLY_WIFI = false;
	/** 屏幕宽度（像素） */
	public static int DEVICE_WIDTH;

	/** 下载页当前标签：0 下载中，1 已完成 */
	public static int R_BUTTON_POS = 0;
	/** 编辑状态 */
	public static boolean Download_IF_EDIT = false;
	public static boolean FAVORITE_IF_EDIT = false;
	public static boolean DOC_FAVORITE_IF_EDIT = false;

	/** 当前所在的页面 */
	public static int IN_WHICH_TAB;
	public static final int TAB_COURSE = 0;
	public static final int TAB_FAVORITE = 1;

	/** 是否在课程详情界面 */
	public static boolean IS_IN_DETAIL_UI = false;
	/** 是否在下载界面 */
	public static boolean IF_IN_DOWNLOAD_UI = false;
	/** 文档是否正在下载 */
	public static boolean DOC_IS_DOWN = false;
	/** 是否按了home键 */
	public static boolean HOME_DOWN = false;

	/** 登录后的会话cookie */
	public static Cookie LOGIN_COOKIE;
	/** 给WebView使用的cookie字符串 */
	public static String WEBVIEW_COOKIE;
}
