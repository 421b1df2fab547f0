/*
 * Holds one answer to a question, filled from a JSON object by parseJson.
 */
package com.zalratec.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class QueDetailAnswer {
	private String rowIndex;
	private String problemID;
	private String AnswerID;
	private String AnswerName;
	private String AnswerContent;
	private String AnswerTime;
	private String AnswerProblemID;

	/**
	 * rowIndex and AnswerProblemID are optional and become an empty string when absent. The other
	 * five keys are required, and the first missing one throws JSONException after the earlier
	 * fields were already set. Key lookups are case-sensitive, so rowIndex and problemID must
	 * arrive in lowercase.
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		// For an object with problemID but no rowIndex, getRowIndex later returns "" rather than
		// null.
		setRowIndex(jsonObject.optString("rowIndex"));
		setProblemID(jsonObject.getString("problemID"));
		setAnswerID(jsonObject.getString("AnswerID"));
		setAnswerName(jsonObject.getString("AnswerName"));
		setAnswerContent(jsonObject.getString("AnswerContent"));
		setAnswerTime(jsonObject.getString("AnswerTime"));
		setAnswerProblemID(jsonObject.optString("AnswerProblemID"));
	}

	public String getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(String rowIndex) {
		this.rowIndex = rowIndex;
	}

	public String getProblemID() {
		return problemID;
	}

	public void setProblemID(String problemID) {
		this.problemID = problemID;
	}

	public String getAnswerID() {
		return AnswerID;
	}

	public void setAnswerID(String answerID) {
		AnswerID = answerID;
	}

	public String getAnswerName() {
		return AnswerName;
	}

	public void setAnswerName(String answerName) {
		AnswerName = answerName;
	}

	public String getAnswerContent() {
		return AnswerContent;
	}

	public void setAnswerContent(String answerContent) {
		AnswerContent = answerContent;
	}

	public String getAnswerTime() {
		return AnswerTime;
	}

	public void setAnswerTime(String answerTime) {
		AnswerTime = answerTime;
	}

	public String getAnswerProblemID() {
		return AnswerProblemID;
	}

	public void setAnswerProblemID(String answerProblemID) {
		AnswerProblemID = answerProblemID;
	}
}
