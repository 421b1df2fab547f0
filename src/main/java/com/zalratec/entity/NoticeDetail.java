/*
 * Holds one notice's full text and publication data. Instances are built from a JSON object by the
 * static fromJson, and toString prints them field by field. The accessors are final, so subclasses
 * cannot change how the five fields are read or written.
 */
package com.zalratec.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetail {
	private String Title;// 标题
	private String Content;// 内容
	private String Publisher;// 发布人
	private String PublishTime;// 发布时间
	private String priority;

	public final String getTitle() {
		return Title;
	}

	public final void setTitle(String title) {
		Title = title;
	}

	public final String getContent() {
		return Content;
	}

	public final void setContent(String content) {
		Content = content;
	}

	public final String getPublisher() {
		return Publisher;
	}

	public final void setPublisher(String publisher) {
		Publisher = publisher;
	}

	public final String getPublishTime() {
		return PublishTime;
	}

	public final void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}

	public final String getPriority() {
		return priority;
	}

	public final void setPriority(String priority) {
		this.priority = priority;
	}

	@Override
	public String toString() {
		return "NoticeDetail [Title=" + Title + ", Content=" + Content + ", Publisher=" + Publisher + ", PublishTime="
				+ PublishTime + ", priority=" + priority + "]";
	}

	/**
	 * Requires all five keys, including the lowercase priority; a missing one throws JSONException
	 * and no object is returned. Non-string values are stored as their text.
	 */
	public static NoticeDetail fromJson(JSONObject json) throws JSONException {
		NoticeDetail noticeDetail = new NoticeDetail();
		noticeDetail.setContent(json.getString("Content"));
		noticeDetail.setPriority(json.getString("priority"));
		noticeDetail.setPublisher(json.getString("Publisher"));
		noticeDetail.setPublishTime(json.getString("PublishTime"));
		noticeDetail.setTitle(json.getString("Title"));

		return noticeDetail;
	}

}
