/*
 * Carries one sent mail in full, including its body and the combined recipient IDs. The static
 * praseJson builds a new instance from JSON through the setters and logs it using toString, which
 * prints every field. All values stay strings.
 */
package com.zalratec.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已发邮件详细实体类
 *
 */
public class EmailSendDetail {
	/**
	 * This tag text is identical to the one in EmailDetail, so log lines from both classes share a
	 * tag.
	 */
	private static final String TAG = "EmailDetail";
	private String MID;//邮件ID
	private String OrgID;//邮件组织ID
	/**
	 * All recipient IDs arrive as one string; nothing here splits the string into separate IDs.
	 */
	private String ReceiveIDS;//收件人ID集
	private String ReceiveName;//收件人名称
	private String TimeStamp;//发件时间
	private String Title;//邮件主题
	private String SendName;//发件人
	private String content;//邮件内容
	private String DeleteFlag;//是否删除
	public String getMID() {
		return MID;
	}
	public void setMID(String mID) {
		MID = mID;
	}
	public String getOrgID() {
		return OrgID;
	}
	public void setOrgID(String orgID) {
		OrgID = orgID;
	}
	public String getTimeStamp() {
		return TimeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}
	public String getDeleteFlag() {
		return DeleteFlag;
	}
	public void setDeleteFlag(String deleteFlag) {
		DeleteFlag = deleteFlag;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getSendName() {
		return SendName;
	}
	public void setSendName(String sendName) {
		SendName = sendName;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
	public String getReceiveName() {
		return ReceiveName;
	}
	/**
	 * The parameter is named receiverName, but it sets ReceiveName, the field filled from the
	 * "ReceiveName" key.
	 */
	public void setReceiveName(String receiverName) {
		ReceiveName = receiverName;
	}
	
	
	public final String getReceiveIDS() {
		return ReceiveIDS;
	}
	public final void setReceiveIDS(String receiveIDS) {
		ReceiveIDS = receiveIDS;
	}
	@Override
	public String toString() {
		return "EmailSendDetail [MID=" + MID + ", OrgID=" + OrgID
				+ ", ReceiveIDS=" + ReceiveIDS + ", ReceiveName=" + ReceiveName
				+ ", TimeStamp=" + TimeStamp + ", Title=" + Title
				+ ", SendName=" + SendName + ", content=" + content
				+ ", DeleteFlag=" + DeleteFlag + "]";
	}
	/**
	 * Null input returns null. If any of the nine keys is missing, JSONException is thrown before
	 * an object is returned. "Content" maps to the lowercase content field.
	 */
	public static EmailSendDetail praseJson(JSONObject json) throws JSONException{
		if(json==null)return null;
		EmailSendDetail email = new EmailSendDetail();
		email.setMID(json.getString("MID"));
		email.setOrgID(json.getString("OrgID"));
		email.setReceiveIDS(json.getString("ReceiveIDS"));
		email.setReceiveName(json.getString("ReceiveName"));
		email.setTimeStamp(json.getString("TimeStamp"));
		email.setTitle(json.getString("Title"));
		email.setSendName(json.getString("SendName"));
		email.setContent(json.getString("Content"));
		email.setDeleteFlag(json.getString("DeleteFlag"));
		// The info-level log on every parse includes the body and the recipient IDs.
		Log.i(TAG,email.toString());
		return email;
	}
	
}
