/*
 * Holds one course record read from a JSON object. Callers create an instance, call parseJson on
 * it, then read the values through the getters; the setters can overwrite any field afterwards.
 * Every field is text except isLast, which is the only boolean.
 */
package com.zalratec.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetail {
	private String ID;
	private String ActivityID;
	private String Name;
	private String ApplicationTypeID;
	private String CourseWareID;
	private String importent;
	private boolean isLast;
	/**
	 * Index, Percent and score are kept as the text the JSON gives, so any arithmetic or ordering
	 * needs the caller to parse them first; as strings, "10" sorts before "9".
	 */
	private String Index;
	private String Executable;
	private String StartTime;
	private String EndDate;
	private String AStartTime;
	private String AEndDate;
	private String ApplyID;
	private String Percent;
	private String score;
	private String priApply;
	private String Validity;
	private String PhysicsCourseWareID;
	/**
	 * Fills this object in place rather than returning a new one. Keys read with getString or
	 * getBoolean are required, and a missing one throws JSONException at that step. Fields
	 * assigned before the failure keep their new values and later ones keep their old values: with
	 * no "ApplyID" key, ID through AEndDate are set, but Percent, score, priApply, Validity and
	 * PhysicsCourseWareID are left unchanged.
	 */
	public void parseJson(JSONObject obj) throws JSONException {
		this.ID = obj.getString("ID");
		this.ActivityID = obj.getString("ActivityID");
		this.Name = obj.getString("Name");
		this.ApplicationTypeID = obj.getString("ApplicationTypeID");
		this.CourseWareID = obj.getString("CourseWareID");
		this.importent = obj.getString("importent");
		// getBoolean throws if the key is missing or its value cannot be read as a boolean.
		this.isLast = obj.getBoolean("isLast");
		this.Index = obj.getString("Index");
		// Executable, StartTime, EndDate, AStartTime, AEndDate and Percent use optString, so a
		// missing key gives an empty string instead of an exception.
		this.Executable = obj.optString("Executable");
		this.StartTime = obj.optString("StartTime");
		this.EndDate = obj.optString("EndDate");
		this.AStartTime = obj.optString("AStartTime");
		this.AEndDate = obj.optString("AEndDate");
		this.ApplyID = obj.getString("ApplyID");
		this.Percent = obj.optString("Percent");
		this.score = obj.getString("score");
		this.priApply = obj.getString("priApply");
		this.Validity = obj.getString("Validity");
		this.PhysicsCourseWareID = obj.getString("PhysicsCourseWareID");
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getActivityID() {
		return ActivityID;
	}

	public void setActivityID(String activityID) {
		ActivityID = activityID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getApplicationTypeID() {
		return ApplicationTypeID;
	}

	public void setApplicationTypeID(String applicationTypeID) {
		ApplicationTypeID = applicationTypeID;
	}

	public String getCourseWareID() {
		return CourseWareID;
	}

	public void setCourseWareID(String courseWareID) {
		CourseWareID = courseWareID;
	}

	public String getImportent() {
		return importent;
	}

	public void setImportent(String importent) {
		this.importent = importent;
	}

	/**
	 * Bean-style pair for the boolean field: the getter is isLast, and the setter is setLast,
	 * without the "is" prefix.
	 */
	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}

	public String getIndex() {
		return Index;
	}

	public void setIndex(String index) {
		Index = index;
	}

	public String getExecutable() {
		return Executable;
	}

	public void setExecutable(String executable) {
		Executable = executable;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getAStartTime() {
		return AStartTime;
	}

	public void setAStartTime(String aStartTime) {
		AStartTime = aStartTime;
	}

	public String getAEndDate() {
		return AEndDate;
	}

	public void setAEndDate(String aEndDate) {
		AEndDate = aEndDate;
	}

	public String getApplyID() {
		return ApplyID;
	}

	public void setApplyID(String applyID) {
		ApplyID = applyID;
	}

	public String getPercent() {
		return Percent;
	}

	public void setPercent(String percent) {
		Percent = percent;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPriApply() {
		return priApply;
	}

	public void setPriApply(String priApply) {
		this.priApply = priApply;
	}

	public String getValidity() {
		return Validity;
	}

	public void setValidity(String validity) {
		Validity = validity;
	}

	public String getPhysicsCourseWareID() {
		return PhysicsCourseWareID;
	}

	public void setPhysicsCourseWareID(String physicsCourseWareID) {
		PhysicsCourseWareID = physicsCourseWareID;
	}

	

}
