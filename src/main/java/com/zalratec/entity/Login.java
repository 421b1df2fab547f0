/*
 * Holds the SSIC string and GIDEIDS number from a login JSON reply; SSIC is required, and GIDEIDS
 * falls back to -1 when missing or not numeric.
 */
package com.zalratec.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class Login {
    private String SSIC;
    private int GIDEIDS;

	public String getSSIC() {
		return SSIC;
	}

	public void setSSIC(String sSIC) {
		SSIC = sSIC;
	}

	public int getGIDEIDS() {
		return GIDEIDS;
	}

	public void setGIDEIDS(int gIDEIDS) {
		GIDEIDS = gIDEIDS;
	}

	public void parseJson(JSONObject jsonObject) throws JSONException {
		setSSIC(jsonObject.getString("SSIC"));
		setGIDEIDS(jsonObject.optInt("GIDEIDS", -1));
	}

}
