/*
 * Holds one knowledge category row: parseJson copies rowIndex, AssortID and AssortName from a JSON
 * object into this instance, and the accessors read or replace them.
 */
package com.zalratec.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeClassify {
	private String rowIndex;
	private String AssortID;
	private String AssortName;
	/**
	 * All three keys are required, and the instance is changed in place. If "AssortName" is
	 * missing, rowIndex and AssortID are already overwritten when JSONException is thrown.
	 */
	public void parseJson(JSONObject obj) throws JSONException{
		rowIndex = obj.getString("rowIndex");
		AssortID = obj.getString("AssortID");
		AssortName = obj.getString("AssortName");
	}
	public String getRowIndex() {
		return rowIndex;
	}
	public void setRowIndex(String rowIndex) {
		this.rowIndex = rowIndex;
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
