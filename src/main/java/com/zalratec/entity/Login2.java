/*
 * Builds a user record from a JSON array whose elements are read strictly by position. The first
 * element carries the session and identity fields; the second and third, when present, carry
 * GIDEIDS and GIDPIDS. Any field whose element is absent stays null.
 */
package com.zalratec.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login2 {
	private String SSIC;
	private String ID;
	private String DisplayName;
	private String Email;
	private String IP;
	private String ComID;
	private String EntityID;
	private String UserType;
	private String GIDEIDS;
	private String GIDPIDS;

	/**
	 * Array length decides how much is filled. An empty array sets nothing, and length 1 fills the
	 * eight identity fields. Length 2 also sets GIDEIDS, and length 3 or more also sets GIDPIDS,
	 * ignoring later elements. Email and IP become an empty string when absent, while every other
	 * key throws JSONException when missing.
	 */
	public void parseJson(JSONArray jsonArray) throws JSONException {
		if (jsonArray.length() > 0) {
			JSONObject object = jsonArray.getJSONObject(0);
			if (object != null) {
				setSSIC(object.getString("SSIC"));
				setID(object.getString("ID"));
				setDisplayName(object.getString("DisplayName"));
				setEmail(object.optString("Email", ""));
				setIP(object.optString("IP", ""));
				setComID(object.getString("ComID"));
				setEntityID(object.getString("EntityID"));
				setUserType(object.getString("UserType"));
			}
			// Runs only after element 0 was read; if a later element lacks its key, the identity
			// fields already set keep their values while the exception propagates.
			if (jsonArray.length() > 1) {
				object = jsonArray.getJSONObject(1);
				setGIDEIDS(object.getString("GIDEIDS"));
				if (jsonArray.length() > 2) {
					object = jsonArray.getJSONObject(2);
					setGIDPIDS(object.getString("GIDPIDS"));
				}
			}
		}
	}

	public String getSSIC() {
		return SSIC;
	}

	public void setSSIC(String sSIC) {
		SSIC = sSIC;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String dName) {
		DisplayName = dName;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getComID() {
		return ComID;
	}

	public void setComID(String comID) {
		ComID = comID;
	}

	public String getEntityID() {
		return EntityID;
	}

	public void setEntityID(String entityID) {
		EntityID = entityID;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getGIDEIDS() {
		return GIDEIDS;
	}

	public void setGIDEIDS(String gIDEIDS) {
		GIDEIDS = gIDEIDS;
	}

	public String getGIDPIDS() {
		return GIDPIDS;
	}

	public void setGIDPIDS(String gIDPIDS) {
		GIDPIDS = gIDPIDS;
	}

}
