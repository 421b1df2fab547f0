/*
 * Holds one row of a question list. parseJson fills it from JSON, and as a Parcelable it passes
 * between Android components. writeToParcel and CREATOR must handle the same ten string fields in
 * the same order, shown by the numbered field comments, because a parcel carries values by
 * position only, not by name. Adding a field means inserting it at the same position in both.
 */
package com.zalratec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Question implements Parcelable {
	private String RowIndex; // 0
	private String Title; // 1
	private String SubmitTime; // 2
	private String ID; // 3
	private String AnswerNum; // 4
	private String SubmitID; // 5
	private String SubmitName; // 6
	private String AssortID; // 7
	private String AssortName; // 8
	private String DelType; // 9

	/**
	 * Rebuilds a Question by reading the ten strings back in write order; swapping two reads would
	 * silently put, for example, the title into RowIndex.
	 */
	public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {

		@Override
		public Question createFromParcel(Parcel source) {
			Question question = new Question();
			question.RowIndex = source.readString();
			question.Title = source.readString();
			question.SubmitTime = source.readString();
			question.ID = source.readString();
			question.AnswerNum = source.readString();
			question.SubmitID = source.readString();
			question.SubmitName = source.readString();
			question.AssortID = source.readString();
			question.AssortName = source.readString();
			question.DelType = source.readString();
			return question;
		}

		@Override
		public Question[] newArray(int size) {
			return new Question[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(RowIndex);
		dest.writeString(Title);
		dest.writeString(SubmitTime);
		dest.writeString(ID);
		dest.writeString(AnswerNum);
		dest.writeString(SubmitID);
		dest.writeString(SubmitName);
		dest.writeString(AssortID);
		dest.writeString(AssortName);
		// DelType is written even when it is null, as createFromParcel always reads it as the
		// tenth string.
		dest.writeString(DelType);
	}

	/**
	 * Nine keys are required and throw JSONException when missing; only DelType goes through
	 * optString, so a row without it gets an empty string instead of failing.
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setRowIndex(jsonObject.getString("RowIndex"));
		setTitle(jsonObject.getString("Title"));
		setSubmitTime(jsonObject.getString("SubmitTime"));
		setID(jsonObject.getString("ID"));
		setAnswerNum(jsonObject.getString("AnswerNum"));
		setSubmitID(jsonObject.getString("SubmitID"));
		setSubmitName(jsonObject.getString("SubmitName"));
		setAssortID(jsonObject.getString("AssortID"));
		setAssortName(jsonObject.getString("AssortName"));
		setDelType(jsonObject.optString("DelType"));
	}

	public String getDelType() {
		return DelType;
	}

	public void setDelType(String delType) {
		DelType = delType;
	}

	public String getRowIndex() {
		return RowIndex;
	}

	public void setRowIndex(String rowIndex) {
		RowIndex = rowIndex;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSubmitTime() {
		return SubmitTime;
	}

	public void setSubmitTime(String submitTime) {
		SubmitTime = submitTime;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAnswerNum() {
		return AnswerNum;
	}

	public void setAnswerNum(String answerNum) {
		AnswerNum = answerNum;
	}

	public String getSubmitID() {
		return SubmitID;
	}

	public void setSubmitID(String submitID) {
		SubmitID = submitID;
	}

	public String getSubmitName() {
		return SubmitName;
	}

	public void setSubmitName(String submitName) {
		SubmitName = submitName;
	}

	public String getAssortID() {
		return AssortID;
	}

	public void setAssortID(String assortID) {
		AssortID = assortID;
	}

	public String getAssortName() {
		return AssortName;
	}

	public void setAssortName(String assortName) {
		AssortName = assortName;
	}
}
