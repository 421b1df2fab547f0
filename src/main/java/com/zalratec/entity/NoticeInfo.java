/*
 * Holds one entry of a notice list: its index, title, NoticeID, priority and read mark, all as
 * text. fromStr parses raw JSON text and hands the result to fromJson, which reads an already
 * parsed object; toString prints every field.
 */
package com.zalratec.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfo {
	private String RIndex;
	private String Title;
	private String NoticeID;
	private String priority;
	private String ReadMark;

	public String getRIndex() {
		return RIndex;
	}

	public void setRIndex(String rIndex) {
		RIndex = rIndex;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getNoticeID() {
		return NoticeID;
	}

	public void setNoticeID(String noticeID) {
		NoticeID = noticeID;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getReadMark() {
		return ReadMark;
	}

	public void setReadMark(String readMark) {
		ReadMark = readMark;
	}

	@Override
	public String toString() {
		return "NoticeInfo [RIndex=" + RIndex + ", Title=" + Title + ", NoticeID=" + NoticeID + ", priority=" + priority
				+ ", ReadMark=" + ReadMark + "]";
	}

	/**
	 * Throws JSONException both for malformed text and, through fromJson, for any missing key.
	 */
	public static NoticeInfo fromStr(String str) throws JSONException {
		JSONObject json = new JSONObject(str);
		return fromJson(json);
	}

	/**
	 * All five keys are required. priority is looked up in lowercase while the rest start with a
	 * capital, and the lookups are case-sensitive.
	 */
	public static NoticeInfo fromJson(JSONObject json) throws JSONException {
		NoticeInfo noticeInfo = new NoticeInfo();
		noticeInfo.setNoticeID(json.getString("NoticeID"));
		noticeInfo.setPriority(json.getString("priority"));
		noticeInfo.setReadMark(json.getString("ReadMark"));
		noticeInfo.setRIndex(json.getString("RIndex"));
		noticeInfo.setTitle(json.getString("Title"));
		return noticeInfo;
	}

}
