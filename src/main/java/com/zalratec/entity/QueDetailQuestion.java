/*
 * Holds the full record of one question, filled from a JSON object by parseJson: submitter,
 * classification, text, time, and view and answer counts.
 */
package com.zalratec.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class QueDetailQuestion {

	private String ID;
	private String SubmitName;
	private String Title;
	private String Content;
	private String AssortName;
	private String SubmitTime;
	/**
	 * DelType and CommonFlag are kept as delivered; nothing in the class interprets them.
	 */
	private String DelType;
	private String CommonFlag;
	/**
	 * Answer count as text from the key countAnswer; the class does not compare it with any answer
	 * list.
	 */
	private String countAnswer;
	private String Views;
	private String SubmitID;

	/**
	 * All eleven keys are required. getString throws JSONException at the first missing one, and
	 * fields set before it keep their new values. Numbers such as Views arrive coerced to text, so
	 * 35 becomes "35". countAnswer starts in lowercase while the other keys start with a capital,
	 * and lookups are case-sensitive.
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setID(jsonObject.getString("ID"));
		setSubmitName(jsonObject.getString("SubmitName"));
		setTitle(jsonObject.getString("Title"));
		setContent(jsonObject.getString("Content"));
		setAssortName(jsonObject.getString("AssortName"));
		setSubmitTime(jsonObject.getString("SubmitTime"));
		setDelType(jsonObject.getString("DelType"));
		setCommonFlag(jsonObject.getString("CommonFlag"));
		setCountAnswer(jsonObject.getString("countAnswer"));
		setViews(jsonObject.getString("Views"));
		setSubmitID(jsonObject.getString("SubmitID"));
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getSubmitName() {
		return SubmitName;
	}

	public void setSubmitName(String submitName) {
		SubmitName = submitName;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getAssortName() {
		return AssortName;
	}

	public void setAssortName(String assortName) {
		AssortName = assortName;
	}

	public String getSubmitTime() {
		return SubmitTime;
	}

	public void setSubmitTime(String submitTime) {
		SubmitTime = submitTime;
	}

	public String getDelType() {
		return DelType;
	}

	public void setDelType(String delType) {
		DelType = delType;
	}

	public String getCommonFlag() {
		return CommonFlag;
	}

	public void setCommonFlag(String commonFlag) {
		CommonFlag = commonFlag;
	}

	public String getCountAnswer() {
		return countAnswer;
	}

	public void setCountAnswer(String countAnswer) {
		this.countAnswer = countAnswer;
	}

	public String getViews() {
		return Views;
	}

	public void setViews(String views) {
		Views = views;
	}

	public String getSubmitID() {
		return SubmitID;
	}

	public void setSubmitID(String submitID) {
		SubmitID = submitID;
	}

}
