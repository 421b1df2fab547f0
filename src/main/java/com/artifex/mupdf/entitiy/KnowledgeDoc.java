/*
 * Holds one knowledge-base document record, filled from a server JSON object by parseJson and
 * otherwise through plain getters and setters. Nearly every field, counts and times included, is
 * kept as a String; only the recommend, favorite and login flags are booleans. The favorite,
 * favorite ID, login and store-time fields are never touched by parseJson and must be set
 * separately, which is how PDFUtil copies the favorite and login values in from a Bundle. Being
 * Serializable, an instance can be passed whole between components.
 */
package com.artifex.mupdf.entitiy;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识库的文档类
 */
public class KnowledgeDoc implements Serializable{
	private String RowIndex;//行键
    private String ID;//文档ID
    private String SubmitID;//提交人ID
    private String SubmitName;//提交人姓名
    private String OrgID;//机构ID
    private String DepartID;//部门ID
    private String AssortID;//文档分类ID
    private String AssortName;//文档分类名称
    private String Title;//文档名称
    private String Intro;//文档简介
    private String UploadTime;//上传时间
    private String CheckStatus;//审核状态
    /**
     * Counts such as this one are stored as text, so callers wanting arithmetic must parse them
     * themselves.
     */
    private String BrowseNum;//浏览次数
    private String StoreNum;//收藏次数
    private String DeleteFlag;//是否删除的标识
    private String CheckUserID;//审核人ID
    private String CheckUserName;//审核人姓名
    private String CheckTime;//审核时间
    private String DownNum;//下载次数
    private boolean isRecommendFlag;//是否是推荐文档
    private String RecommendTime;//推荐时间
    private String AttachType;//附件的类型
    private String AttachSize;//附件的大小
    private String StoreNums;//添加到收藏记录的次数
    private String PathUrl;//附件在服务器上地址
    private String ConvertFlag;//是否已转化的标识
    private String AttachName;//文档附件名称
    /**
     * Not part of parseJson, so it stays false until setFavorite is called; PDFUtil only transfers
     * favoriteID when this is true.
     */
    private boolean isFavorite;//收藏的标志(true:已收藏 false:未收藏)
    private String favoriteID;//收藏表对应的id
    /**
     * Not read from JSON; PDFUtil.switchBundleToKnowledge sets it from the bundle's isLogin key,
     * falling back to false.
     */
    private boolean isLogin;
    /**
     * Also outside parseJson, so it stays null unless setStoreTime is called.
     */
    private String StoreTime;//收藏时间

    public String getStoreTime() {
        return StoreTime;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setStoreTime(String storeTime) {
        StoreTime = storeTime;
    }

    public String getFavoriteID() {
        return favoriteID;
    }
	
	public void setFavoriteID(String favoriteID) {
		this.favoriteID = favoriteID;
	}
	
	/**
	 * Getter for isFavorite under a get-prefixed name; PDFUtil checks it to decide whether
	 * favoriteID is copied.
	 */
	public boolean getFavorite() {
		return isFavorite;
	}
	
	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	/**
	 * 写入到KnowledgeDoc类
	 * @param obj
	 */
	public void parseJson(JSONObject obj) throws JSONException {
		// Each getString or getBoolean throws JSONException when its key is absent, and because
		// the setters run in this order, a failure midway leaves the earlier fields already
		// overwritten and the later ones unchanged.
		setRowIndex(obj.getString("RowIndex"));
		setID(obj.getString("ID"));
		setSubmitID(obj.getString("SubmitID"));
		setSubmitName(obj.getString("SubmitName"));
		setOrgID(obj.getString("OrgID"));
		setDepartID(obj.getString("DepartID"));
		setAssortID(obj.getString("AssortID"));
		setAssortName(obj.getString("AssortName"));
		setTitle(obj.getString("Title"));
		setIntro(obj.getString("Intro"));
		setUploadTime(obj.getString("UploadTime"));
		setCheckStatus(obj.getString("CheckStatus"));
		setBrowseNum(obj.getString("BrowseNum"));
		setStoreNum(obj.getString("StoreNum"));
		setDeleteFlag(obj.getString("DeleteFlag"));
		setCheckUserID(obj.getString("CheckUserID"));
		setCheckUserName(obj.getString("CheckUserName"));
		setCheckTime(obj.getString("CheckTime"));
		setDownNum(obj.getString("DownNum"));
		// The only value read with getBoolean instead of getString, because this field is a
		// boolean.
		setRecommendFlag(obj.getBoolean("isRecommendFlag"));
		setRecommendTime(obj.getString("RecommendTime"));
		setAttachType(obj.getString("AttachType"));
		setAttachSize(obj.getString("AttachSize"));
		setStoreNums(obj.getString("StoreNums"));
		setPathUrl(obj.getString("PathUrl"));
		setConvertFlag(obj.getString("ConvertFlag"));
		setAttachName(obj.getString("AttachName"));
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
	public void setRecommendFlag(boolean isRecommendFlag) {
		this.isRecommendFlag = isRecommendFlag;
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
	/**
	 * StoreNums has its own JSON key, separate from StoreNum, and the two are filled
	 * independently.
	 */
	public String getStoreNums() {
		return StoreNums;
	}
	public void setStoreNums(String storeNums) {
		StoreNums = storeNums;
	}
	/**
	 * One of the fields PDFUtil copies into a Bundle, under the key PathUrl.
	 */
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
