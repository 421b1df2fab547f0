/*
 * Holds one question category: its row index, ID and AssortName. parseJson reads it from JSON, and
 * as a Parcelable it passes between Android components, where write and read order must stay
 * RowIndex, ID, AssortName.
 */
package com.zalratec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionClassify implements Parcelable {

	private String RowIndex;
	private String ID;
	private String AssortName;

	/**
	 * Reads the three strings back in the order writeToParcel wrote them; a null written for any
	 * field comes back as null.
	 */
	public static final Parcelable.Creator<QuestionClassify> CREATOR = new Parcelable.Creator<QuestionClassify>() {

		@Override
		public QuestionClassify createFromParcel(Parcel source) {
			QuestionClassify classify = new QuestionClassify();
			classify.RowIndex = source.readString();
			classify.ID = source.readString();
			classify.AssortName = source.readString();
			return classify;
		}

		@Override
		public QuestionClassify[] newArray(int size) {
			return new QuestionClassify[size];
		}
	};

	/**
	 * The row index comes from the lowercase key rowIndex, unlike the field name; lookups are
	 * case-sensitive, so an object carrying only RowIndex throws JSONException.
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setRowIndex(jsonObject.getString("rowIndex"));
		setID(jsonObject.getString("ID"));
		setAssortName(jsonObject.getString("AssortName"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(RowIndex);
		dest.writeString(ID);
		dest.writeString(AssortName);

	}

	public String getRowIndex() {
		return RowIndex;
	}

	public void setRowIndex(String rowIndex) {
		RowIndex = rowIndex;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAssortName() {
		return AssortName;
	}

	public void setAssortName(String assortName) {
		AssortName = assortName;
	}

}
