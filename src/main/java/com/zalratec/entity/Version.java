/*
 * Result of a version check, filled by parseJson. Until that call it reports no new version, with
 * size "0" and empty strings.
 */
package com.zalratec.entity;

import org.json.JSONObject;

/**
 * 版本检查的结果
 */
public class Version {
	/** "0" 表示没有新版本 */
	private String IsHaveNewVersion = "0";
	private String AppVersion = "";
	/** 安装包大小（字节） */
	private String FileSize = "0";
	/** 是否强制更新 */
	private boolean EnforceUpadte;
	/** 下载路径，以 "/" 开头 */
	private String FilePath = "";
	private String FileName = "";

	/**
	 * Each key falls back to its default when absent, so a partial object still parses. FileSize
	 * goes through optInt, so a numeric string such as "1024" stays "1024", while non-numeric text
	 * becomes "0".
	 */
	public void parseJson(JSONObject jsonObject) {
		IsHaveNewVersion = jsonObject.optString("IsHaveNewVersion", "0");
		AppVersion = jsonObject.optString("AppVersion", "");
		FileSize = String.valueOf(jsonObject.optInt("FileSize", 0));
		String enforce = jsonObject.optString("EnforceUpadte", "0");
		// Only "1" or "true" in any case sets the flag. A JSON boolean true reads back as "true"
		// through optString, and every other value gives false.
		EnforceUpadte = enforce.equals("1") || enforce.equalsIgnoreCase("true");
		FilePath = jsonObject.optString("FilePath", "");
		FileName = jsonObject.optString("FileName", "");
	}

	public String getIsHaveNewVersion() {
		return IsHaveNewVersion;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public String getFileSize() {
		return FileSize;
	}

	public boolean getEnforceUpadte() {
		return EnforceUpadte;
	}

	public String getFilePath() {
		return FilePath;
	}

	public String getFileName() {
		return FileName;
	}
}
