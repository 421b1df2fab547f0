/*
 * Holds one knowledge document record as string fields plus a few boolean flags. It is filled
 * either from a server JSON object through parseJson or field by field through the setters.
 * parseJson fills the document, submitter, classification, review, counter and attachment fields.
 * StoreTime, favoriteID, hasDown and isFavorite are left as they were, so callers must set them
 * with separate setter calls. Counters and times are kept as text, so callers parse them
 * themselves; as a Serializable, every field, the booleans included, travels with Java
 * serialization of the object.
 */
package com.zalratec.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeDoc implements Serializable {

	private String RowIndex;
	private String ID;
	private String SubmitID;
	private String SubmitName;
	private String OrgID;
	private String DepartID;
	private String AssortID;
	private String AssortName;
	private String Title;
	private String Intro;
	private String UploadTime;

	private String CheckStatus; // 审核状态
	private String BrowseNum; // 浏览次数
	private String StoreNum; // 收藏次数
	private String DeleteFlag;
	private String CheckUserID;
	private String CheckUserName;
	private String CheckTime;
	private String DownNum; // 下载次数
	private boolean isRecommendFlag; // 是否推荐
	private String RecommendTime;
	private String AttachType;
	private String AttachSize;
	/**
	 * Distinct from StoreNum: parseJson reads it from its own key StoreNums, and nothing in the
	 * class links the two values.
	 */
	private String StoreNums;
	private String PathUrl;
	private String ConvertFlag;
	private String AttachName;
	/**
	 * Not read by parseJson; it stays null until setStoreTime is called.
	 */
	private String StoreTime;

	public String getStoreTime() {
		return StoreTime;
	}

	public void setStoreTime(String storeTime) {
		StoreTime = storeTime;
	}

	/**
	 * Not read by parseJson; it stays null until setFavoriteID is called.
	 */
	private String favoriteID;

	public String getFavoriteID() {
		return favoriteID;
	}

	public void setFavoriteID(String favoriteID) {
		this.favoriteID = favoriteID;
	}

	public boolean isHasDown() {
		return hasDown;
	}

	public void setHasDown(boolean hasDown) {
		this.hasDown = hasDown;
	}

	/**
	 * Read by isHasDown above; false by default, and parseJson never changes it, so only
	 * setHasDown sets it.
	 */
	private boolean hasDown;
	/**
	 * Exposed through getFavorite and setFavorite rather than an is-prefixed getter; false by
	 * default and never touched by parseJson.
	 */
	private boolean isFavorite; // 收藏状态

	public boolean getFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	/**
	 * Copies 27 keys into the matching fields, one setter after another. Every key is required:
	 * getString throws JSONException when a key is missing. Fields assigned before the failing key
	 * keep their new values, so the object can be left partly updated. Non-string JSON values are
	 * coerced to text, so a BrowseNum of 12 is stored as "12".
	 */
	public void parseJson(JSONObject jsonObject) throws JSONException {
		setRowIndex(jsonObject.getString("RowIndex"));
		setID(jsonObject.getString("ID"));
		setSubmitID(jsonObject.getString("SubmitID"));
		setSubmitName(jsonObject.getString("SubmitName"));
		setOrgID(jsonObject.getString("OrgID"));
		setDepartID(jsonObject.getString("DepartID"));
		setAssortID(jsonObject.getString("AssortID"));
		setAssortName(jsonObject.getString("AssortName"));
		setTitle(jsonObject.getString("Title"));
		setIntro(jsonObject.getString("Intro"));
		setUploadTime(jsonObject.getString("UploadTime"));
		setCheckStatus(jsonObject.getString("CheckStatus"));
		setBrowseNum(jsonObject.getString("BrowseNum"));
		setStoreNum(jsonObject.getString("StoreNum"));
		setDeleteFlag(jsonObject.getString("DeleteFlag"));
		setCheckUserID(jsonObject.getString("CheckUserID"));
		setCheckUserName(jsonObject.getString("CheckUserName"));
		setCheckTime(jsonObject.getString("CheckTime"));
		setDownNum(jsonObject.getString("DownNum"));
		// getBoolean accepts a JSON boolean or the string true or false in any letter case; any
		// other value, such as 1, throws JSONException.
		setRecommendFlag(jsonObject.getBoolean("isRecommendFlag"));
		setRecommendTime(jsonObject.getString("RecommendTime"));
		setAttachType(jsonObject.getString("AttachType"));
		setAttachSize(jsonObject.getString("AttachSize"));
		setStoreNums(jsonObject.getString("StoreNums"));
		setPathUrl(jsonObject.getString("PathUrl"));
		setConvertFlag(jsonObject.getString("ConvertFlag"));
		setAttachName(jsonObject.getString("AttachName"));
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

	public String getOrgID() {
		return OrgID;
	}

	public void setOrgID(String orgID) {
		OrgID = orgID;
	}

	public String getDepartID() {
		return DepartID;
	}

	public void setDepartID(String departID) {
		DepartID = departID;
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

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public String getUploadTime() {
		return UploadTime;
	}

	public void setUploadTime(String uploadTime) {
		UploadTime = uploadTime;
	}

	public String getCheckStatus() {
		return CheckStatus;
	}

	public void setCheckStatus(String checkStatus) {
		CheckStatus = checkStatus;
	}

	public String getBrowseNum() {
		return BrowseNum;
	}

	public void setBrowseNum(String browseNum) {
		BrowseNum = browseNum;
	}

	public String getStoreNum() {
		return StoreNum;
	}

	public void setStoreNum(String storeNum) {
		StoreNum = storeNum;
	}

	public String getDownNum() {
		return DownNum;
	}

	public void setDownNum(String downNum) {
		DownNum = downNum;
	}

	public String getDeleteFlag() {
		return DeleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		DeleteFlag = deleteFlag;
	}

	public String getCheckUserID() {
		return CheckUserID;
	}

	public void setCheckUserID(String checkUserID) {
		CheckUserID = checkUserID;
	}

	public String getCheckUserName() {
		return CheckUserName;
	}

	public void setCheckUserName(String checkUserName) {
		CheckUserName = checkUserName;
	}

	public String getCheckTime() {
		return CheckTime;
	}

	public void setCheckTime(String checkTime) {
		CheckTime = checkTime;
	}

	public boolean isRecommendFlag() {
		return isRecommendFlag;
	}

	public void setRecommendFlag(boolean recommendFlag) {
		isRecommendFlag = recommendFlag;
	}

	public String getRecommendTime() {
		return RecommendTime;
	}

	public void setRecommendTime(String recommendTime) {
		RecommendTime = recommendTime;
	}

	public String getAttachType() {
		return AttachType;
	}

	public void setAttachType(String attachType) {
		AttachType = attachType;
	}

	public String getAttachSize() {
		return AttachSize;
	}

	public void setAttachSize(String attachSize) {
		AttachSize = attachSize;
	}

	public String getStoreNums() {
		return StoreNums;
	}

	public void setStoreNums(String storeNums) {
		StoreNums = storeNums;
	}

	public String getPathUrl() {
		return PathUrl;
	}

	public void setPathUrl(String pathUrl) {
		PathUrl = pathUrl;
	}

	public String getConvertFlag() {
		return ConvertFlag;
	}

	public void setConvertFlag(String convertFlag) {
		ConvertFlag = convertFlag;
	}

	public String getAttachName() {
		return AttachName;
	}

	public void setAttachName(String attachName) {
		AttachName = attachName;
	}
}
