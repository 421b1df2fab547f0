/*
 * Carries one received mail message in full, body included. The static praseJson builds a new
 * instance from a JSON object through the setters and logs it using toString, which prints every
 * field. All values are stored as strings, the read, reply and delete flags included.
 */
package com.zalratec.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮件详细实体类
 *
 */
public class EmailDetail {
	/**
	 * The same tag text is used in EmailSendDetail, so a log filter on this tag catches the parse
	 * output of both classes.
	 */
	private static final String TAG = "EmailDetail";
	private String MID;//邮件ID
	private String Seq;//收件编号
	private String OrgID;//邮件组织ID
	private String ReceiverID;//收件人ID
	/**
	 * ReadMark, ReplyFlag and DeleteFlag are strings, so checks against them must match the exact
	 * text from the JSON.
	 */
	private String ReadMark;//是否已阅
	private String ReplyFlag;//是否已回复
	private String TimeStamp;//发件时间
	private String DeleteFlag;//是否删除
	private String Title;//邮件主题
	private String SendName;//发件人
	private String content;//邮件内容
	private String ReceiverName;//收件人名称
	public String getMID() {
		return MID;
	}
	public void setMID(String mID) {
		MID = mID;
	}
	public String getSeq() {
		return Seq;
	}
	public void setSeq(String seq) {
		Seq = seq;
	}
	public String getOrgID() {
		return OrgID;
	}
	public void setOrgID(String orgID) {
		OrgID = orgID;
	}
	public String getReceiverID() {
		return ReceiverID;
	}
	public void setReceiverID(String receiverID) {
		ReceiverID = receiverID;
	}
	public String getReadMark() {
		return ReadMark;
	}
	public void setReadMark(String readMark) {
		ReadMark = readMark;
	}
	public String getReplyFlag() {
		return ReplyFlag;
	}
	public void setReplyFlag(String replyFlag) {
		ReplyFlag = replyFlag;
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
	
	
	public String getReceiverName() {
		return ReceiverName;
	}
	public void setReceiverName(String receiverName) {
		ReceiverName = receiverName;
	}
	/**
	 * Concatenates every field in order; a field that was never set prints as the word null.
	 */
	@Override
	public String toString() {
		return "EmailDetail [MID=" + MID + ", Seq=" + Seq + ", OrgID=" + OrgID
				+ ", ReceiverID=" + ReceiverID + ", ReadMark=" + ReadMark
				+ ", ReplyFlag=" + ReplyFlag + ", TimeStamp=" + TimeStamp
				+ ", DeleteFlag=" + DeleteFlag + ", Title=" + Title
				+ ", SendName=" + SendName + ", content=" + content
				+ ", ReceiverName=" + ReceiverName + "]";
	}
	/**
	 * Returns null for a null argument instead of throwing. All twelve keys are required: the
	 * first missing one throws JSONException, and the partly filled local object is discarded, so
	 * a caller never receives a half-built EmailDetail.
	 */
	public static EmailDetail praseJson(JSONObject json) throws JSONException{
		if(json==null)return null;
		EmailDetail email = new EmailDetail();
		email.setMID(json.getString("MID"));
		email.setSeq(json.getString("Seq"));
		email.setOrgID(json.getString("OrgID"));
		email.setReceiverID(json.getString("ReceiverID"));
		email.setReadMark(json.getString("ReadMark"));
		email.setReplyFlag(json.getString("ReplyFlag"));
		email.setTimeStamp(json.getString("TimeStamp"));
		email.setTitle(json.getString("Title"));
		email.setDeleteFlag(json.getString("DeleteFlag"));
		email.setSendName(json.getString("SendName"));
		email.setReceiverName(json.getString("ReceiverName"));
		// The JSON key is "Content" with a capital C, while the field is content; renaming either
		// side breaks the mapping.
		email.setContent(json.getString("Content"));
		// Logs at info level on every parse, and the text includes the message body and the
		// recipient name.
		Log.i(TAG,email.toString());
		return email;
	}
	
}
