/*
 * Holds the result of checking a mail recipient: an employee ID and a user name. The static
 * praseJson returns null for null input and otherwise requires both keys, logging the parsed pair.
 */
package com.zalratec.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收件人验证实体类
 */
public class EmailReceiverValid {
	private static final String TAG = "EmailReciverValid";
	private String ID;//员工ID
	private String UserName;//员工名称
	/**
	 * All four accessors are final, so a subclass cannot override them.
	 */
	public final String getID() {
		return ID;
	}
	public final void setID(String iD) {
		ID = iD;
	}
	public final String getUserName() {
		return UserName;
	}
	public final void setUserName(String userName) {
		UserName = userName;
	}
	@Override
	public String toString() {
		return "EmailReciverValid [ID=" + ID + ", UserName=" + UserName + "]";
	}
	public static EmailReceiverValid praseJson(JSONObject json) throws JSONException{
		if(json==null)return null;
		EmailReceiverValid email = new EmailReceiverValid();
		email.setID(json.getString("ID"));
		email.setUserName(json.getString("UserName"));
		Log.i(TAG, email.toString());
		return email;
	}
	
}
