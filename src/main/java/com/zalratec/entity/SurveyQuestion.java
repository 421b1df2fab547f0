/*
 * Holds one survey question parsed from JSON, plus a list of answer objects attached to it.
 * parseJson copies most scalar fields from a JSONObject, while the answers list is set and read
 * only through its accessors. The class is Serializable, so Java serialization can pass it whole
 * as long as every object in answers can also be serialized.
 */
package com.zalratec.entity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields changes it.
 */
public class SurveyQuestion implements Serializable {

    private String BigSubjectsID;// 大题编号

    private String ID;// 编号

    private String EntityID;// 在线题目

    private String Content;// 题目内容

    private String PaperID;// 所属试卷

    private String Type;// 试题类型

    private String Memo;// 说明

    private String PurposeID;// 考试目的

    private String Diffculty;// 难度

    private boolean IshumanCheck;// 是否人工评分

    private String OrgID;// 所属组织机构

    private String DelFlag;// 是否删除

    private String UpdateTime;// 更新时间

    private String Updater;// 更新人

    private String hasEO;
    /**
     * parseJson does not fill this; it stays null until setAnswers is called.
     */
    private List<SurveyAnswer> answers;

    /**
     * Reads 13 keys under the same names as the fields. PurposeID, Diffculty and answers are not
     * read and keep their earlier values. A missing key makes getString or getBoolean throw
     * JSONException, which leaves the fields assigned before it updated and the later ones
     * untouched.
     */
    public void parseJson(JSONObject result) throws JSONException {

        this.BigSubjectsID = result.getString("BigSubjectsID");
        this.ID = result.getString("ID");
        this.EntityID = result.getString("EntityID");
        this.Content = result.getString("Content");
        this.PaperID = result.getString("PaperID");
        this.Type = result.getString("Type");
        this.Memo = result.getString("Memo");
        // IshumanCheck must be a JSON boolean or a true or false string; any other value throws
        // here and skips the last four keys.
        this.IshumanCheck = result.getBoolean("IshumanCheck");
        this.OrgID = result.getString("OrgID");
        this.DelFlag = result.getString("DelFlag");
        this.UpdateTime = result.getString("UpdateTime");
        this.Updater = result.getString("Updater");
        this.hasEO = result.getString("hasEO");

    }


    public String getBigSubjectsID() {
        return BigSubjectsID;
    }

    public void setBigSubjectsID(String bigSubjectsID) {
        BigSubjectsID = bigSubjectsID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getEntityID() {
        return EntityID;
    }

    public void setEntityID(String entityID) {
        EntityID = entityID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPaperID() {
        return PaperID;
    }

    public void setPaperID(String paperID) {
        PaperID = paperID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getPurposeID() {
        return PurposeID;
    }

    public void setPurposeID(String purposeID) {
        PurposeID = purposeID;
    }

    public String getDiffculty() {
        return Diffculty;
    }

    public void setDiffculty(String diffculty) {
        Diffculty = diffculty;
    }

    public boolean isIshumanCheck() {
        return IshumanCheck;
    }

    public void setIshumanCheck(boolean ishumanCheck) {
        IshumanCheck = ishumanCheck;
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

    public String getHasEO() {
        return hasEO;
    }

    public void setHasEO(String hasEO) {
        this.hasEO = hasEO;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object.
     */
    public List<SurveyAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<SurveyAnswer> answers) {
        this.answers = answers;
    }







}
