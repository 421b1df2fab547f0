/*
 * Holds the summary of one sent mail: identifiers, sender ID and name, mass-send flag, recipient
 * IDs and names, reply count, PMID, timestamp and title. The static praseJson fills a new instance
 * from twelve required JSON keys through the setters, and toString prints every field.
 * EmailSendDetail has no RIndex, SendID, MassSendFlag, ReplyNum or PMID, and adds the body and a
 * delete flag.
 */
package com.zalratec.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已发邮件简介实体类
 */
public class EmailSendInfo {
	
	private String RIndex;//索引值
	private String MID;//邮件ID
	private String OrgID;//邮件组织ID
	private String SendID;//发件人
	private String SendName;//发件人姓名
	/**
	 * The mass-send flag is text, not a boolean, so callers compare it against the exact value
	 * from the JSON.
	 */
	private String MassSendFlag;//是否群发邮件
	private String ReceiveIDS;//收件人ID集
	private String ReceiverName;//收件人姓名
	/**
	 * A count kept as text: parse it before adding or comparing, since as strings "10" sorts
	 * before "9".
	 */
	private String ReplyNum;//已回复数
	private String PMID;
	private String TimeStamp;//发件时间
	private String Title;//邮件名称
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
	public String getOrgID() {
		return OrgID;
	}
	public void setOrgID(String orgID) {
		OrgID = orgID;
	}
	public String getSendID() {
		return SendID;
	}
	public void setSendID(String sendID) {
		SendID = sendID;
	}
	public String getSendName() {
		return SendName;
	}
	public void setSendName(String sendName) {
		SendName = sendName;
	}
	public String getMassSendFlag() {
		return MassSendFlag;
	}
	public void setMassSendFlag(String massSendFlag) {
		MassSendFlag = massSendFlag;
	}
	public String getReceiveIDS() {
		return ReceiveIDS;
	}
	public void setReceiveIDS(String receiveIDS) {
		ReceiveIDS = receiveIDS;
	}
	public String getReceiverName() {
		return ReceiverName;
	}
	public void setReceiverName(String receiverName) {
		ReceiverName = receiverName;
	}
	public String getReplyNum() {
		return ReplyNum;
	}
	public void setReplyNum(String replyNum) {
		ReplyNum = replyNum;
	}
	public String getPMID() {
		return PMID;
	}
	public void setPMID(String pMID) {
		PMID = pMID;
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
	@Override
	public String toString() {
		return "EmailSendInfo [RIndex=" + RIndex + ", MID=" + MID + ", OrgID="
				+ OrgID + ", SendID=" + SendID + ", SendName=" + SendName
				+ ", MassSendFlag=" + MassSendFlag + ", ReceiveIDS="
				+ ReceiveIDS + ", ReceiverName=" + ReceiverName
				+ ", ReplyNum=" + ReplyNum + ", PMID=" + PMID + ", TimeStamp="
				+ TimeStamp + ", Title=" + Title + "]";
	}
	
	/**
	 * There is no null guard, so a null argument throws NullPointerException at the first
	 * getString. A missing key throws JSONException, and the partly built object is dropped.
	 */
	public static EmailSendInfo praseJson(JSONObject json) throws JSONException{
		EmailSendInfo email = new EmailSendInfo();
		email.setRIndex(json.getString("RIndex"));
		email.setMID(json.getString("MID"));
		email.setOrgID(json.getString("OrgID"));
		email.setSendID(json.getString("SendID"));
		email.setSendName(json.getString("SendName"));
		email.setMassSendFlag(json.getString("MassSendFlag"));
		email.setReceiveIDS(json.getString("ReceiveIDS"));
		// The JSON key is "ReceiveName", but the field and setter here use ReceiverName;
		// EmailSendDetail reads the same key into a field named ReceiveName.
		email.setReceiverName(json.getString("ReceiveName"));
		email.setReplyNum(json.getString("ReplyNum"));
		email.setPMID(json.getString("PMID"));
		email.setTimeStamp(json.getString("TimeStamp"));
		email.setTitle(json.getString("Title"));
		return email;		
	}
	
	
}
