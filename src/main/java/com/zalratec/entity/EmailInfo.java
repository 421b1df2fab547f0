/*
 * Holds the summary of one received mail: identifiers, recipient, read, reply and delete flags,
 * delete time, timestamp, title and sender, but no body. The static praseJson fills a new instance
 * from a JSON object through the setters, and toString prints every field. EmailDetail has the
 * same fields except RIndex and DeleteTime, and adds the content.
 */
package com.zalratec.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮件简介实体类
 */
public class EmailInfo {
	/**
	 * Read from the "RIndex" key and stored as text like every other field, so any numeric
	 * ordering needs parsing first.
	 */
	private String RIndex;//KEY
	private String MID;//邮件ID
	private String Seq;//收件编号
	private String OrgID;//邮件组织ID
	private String ReceiverID;//收件人ID
	private String ReceiverName;//收件人姓名
	private String DeleteFlag;//是否删除
	private String DeleteTime;//删除时间
	private String ReadMark;//是否已读
	private String ReplyFlag;//是否已回复
	private String TimeStamp;//发件时间
	private String Title;//邮件主题
	private String SendName;//发件人
	public String getRIndex() {
		return RIndex;
	}
	public void setRIndex(String rIndex) {
		RIndex = rIndex;
	}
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
	public String getReceiverName() {
		return ReceiverName;
	}
	public void setReceiverName(String receiverName) {
		ReceiverName = receiverName;
	}
	public String getDeleteFlag() {
		return DeleteFlag;
	}
	public void setDeleteFlag(String deleteFlag) {
		DeleteFlag = deleteFlag;
	}
	public String getDeleteTime() {
		return DeleteTime;
	}
	public void setDeleteTime(String deleteTime) {
		DeleteTime = deleteTime;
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
	/**
	 * Lists all thirteen fields; a field that was never set prints as null.
	 */
	@Override
	public String toString() {
		return "EmailInfo [RIndex=" + RIndex + ", MID=" + MID + ", Seq=" + Seq
				+ ", OrgID=" + OrgID + ", ReceiverID=" + ReceiverID
				+ ", ReceiverName=" + ReceiverName + ", DeleteFlag="
				+ DeleteFlag + ", DeleteTime=" + DeleteTime + ", ReadMark="
				+ ReadMark + ", ReplyFlag=" + ReplyFlag + ", TimeStamp="
				+ TimeStamp + ", Title=" + Title + ", SendName=" + SendName
				+ "]";
	}
	
	/**
	 * Unlike EmailDetail.praseJson there is no null guard, so a null argument throws
	 * NullPointerException at the first getString call. All thirteen keys are required. Any
	 * missing one throws JSONException, and no object is returned.
	 */
	public static EmailInfo praseJson(JSONObject json) throws JSONException{
		EmailInfo email = new EmailInfo();
		email.setMID(json.getString("MID"));
		email.setDeleteFlag(json.getString("DeleteFlag"));
		// The "DeleteTime" key must be present whatever DeleteFlag holds, or the whole parse
		// fails.
		email.setDeleteTime(json.getString("DeleteTime"));
		email.setOrgID(json.getString("OrgID"));
		email.setReadMark(json.getString("ReadMark"));
		email.setReceiverID(json.getString("ReceiverID"));
		email.setReceiverName(json.getString("ReceiverName"));
		email.setReplyFlag(json.getString("ReplyFlag"));
		email.setRIndex(json.getString("RIndex"));
		email.setSendName(json.getString("SendName"));
		email.setSeq(json.getString("Seq"));
		email.setTimeStamp(json.getString("TimeStamp"));
		email.setTitle(json.getString("Title"));
		
		return email;		
	}
	
}
