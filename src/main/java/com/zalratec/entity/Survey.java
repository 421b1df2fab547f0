/*
 * Holds a survey's details built from two JSON objects: parseFirstJson copies the descriptive
 * fields and the first object's ID, and parseLastJson copies the second object's ID and pageSize.
 * The two parses touch different fields and may run in either order. The question list is never
 * parsed here and is attached with setQuestions. The class is Serializable, so a whole Survey,
 * questions included, can be written with Java serialization.
 */
package com.zalratec.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Survey implements Serializable{

    /**
     * FirstID and LastID both come from an "ID" key, one from each JSON object, so they are kept
     * in separate fields rather than overwriting each other.
     */
    private String FirstID;
    private String LastID;
    private String EntityID;
    private String Title;
    private String Desc;
    /**
     * This is the only non-string field, and it defaults to false until parseFirstJson or setAuto
     * sets it.
     */
    private boolean isAuto;
    private String PurposeID;
    private String score;
    private String OrgID;
    private String DelFlag;
    private String UpdateTime;
    private String Updater;
    private String SparePaperID;
    private String isHumanCheck;
    private String hasEO;
    private String pageSize;

    /**
     * Java serialization writes this list with the Survey, so the list instance and each
     * SurveyQuestion in it must be serializable or writeObject throws NotSerializableException.
     */
    private List<SurveyQuestion> questions;

    /**
     * Reads fourteen keys. isAuto uses getBoolean, which accepts a JSON boolean or the strings
     * "true"/"false" in any case and throws JSONException for anything else. LastID, pageSize and
     * questions are left untouched, and a missing key stops the parse with the earlier fields
     * already set.
     */
    public void parseFirstJson(JSONObject jsonObject)throws JSONException{
        FirstID = jsonObject.getString("ID");
        EntityID = jsonObject.getString("EntityID");
        Title = jsonObject.getString("Title");
        Desc = jsonObject.getString("Desc");
        isAuto = jsonObject.getBoolean("isAuto");
        PurposeID = jsonObject.getString("PurposeID");
        score = jsonObject.getString("score");
        OrgID = jsonObject.getString("OrgID");
        DelFlag = jsonObject.getString("DelFlag");
        UpdateTime = jsonObject.getString("UpdateTime");
        Updater = jsonObject.getString("Updater");
        SparePaperID = jsonObject.getString("SparePaperID");
        isHumanCheck = jsonObject.getString("isHumanCheck");
        hasEO = jsonObject.getString("hasEO");
    }

    /**
     * Sets only LastID and pageSize; pageSize stays a string, so callers convert it if they need a
     * number.
     */
    public void parseLastJson(JSONObject jsonObject)throws JSONException{
        LastID = jsonObject.getString("ID");
        pageSize = jsonObject.getString("pageSize");
    }

    public String getFirstID() {
        return FirstID;
    }

    public void setFirstID(String firstID) {
        FirstID = firstID;
    }

    public String getLastID() {
        return LastID;
    }

    public void setLastID(String lastID) {
        LastID = lastID;
    }

    public String getEntityID() {
        return EntityID;
    }

    public void setEntityID(String entityID) {
        EntityID = entityID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public String getPurposeID() {
        return PurposeID;
    }

    public void setPurposeID(String purposeID) {
        PurposeID = purposeID;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String orgID) {
        OrgID = orgID;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(String delFlag) {
        DelFlag = delFlag;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getUpdater() {
        return Updater;
    }

    public void setUpdater(String updater) {
        Updater = updater;
    }

    public String getSparePaperID() {
        return SparePaperID;
    }

    public void setSparePaperID(String sparePaperID) {
        SparePaperID = sparePaperID;
    }

    /**
     * The getter and setter for the string field isHumanCheck drop the "is" prefix from their
     * names.
     */
    public String getHumanCheck() {
        return isHumanCheck;
    }

    public void setHumanCheck(String humanCheck) {
        isHumanCheck = humanCheck;
    }

    public String getHasEO() {
        return hasEO;
    }

    public void setHasEO(String hasEO) {
        this.hasEO = hasEO;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public List<SurveyQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<SurveyQuestion> questions) {
        this.questions = questions;
    }


}
