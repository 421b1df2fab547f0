/*
 * Holds one exam-path record of twelve string fields, filled from JSON by parseJson and carried
 * between Android components as a Parcelable. writeToParcel and createFromParcel move the fields
 * by position in one shared order, so any change to one list must be mirrored in the other. The
 * getters and setters pass values through unchanged.
 */
package com.zalratec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyExamPath implements Parcelable {
    /**
     * All twelve fields are strings, including isAuto, unlike the boolean isAuto in Survey; each
     * stays null until it is set.
     */
    private String ID;
    private String QuestionsID;
    private String OrgID;
    private String PaperID;
    private String ExamPath;
    private String PreviewPath;
    private String CreateTime;
    private String DelFlag;
    private String isAuto;
    private String SparePaperID;
    private String PurposeID;
    private String AssignID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getQuestionsID() {
        return QuestionsID;
    }

    public void setQuestionsID(String questionsID) {
        QuestionsID = questionsID;
    }

    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String orgID) {
        OrgID = orgID;
    }

    public String getPaperID() {
        return PaperID;
    }

    public void setPaperID(String paperID) {
        PaperID = paperID;
    }

    public String getExamPath() {
        return ExamPath;
    }

    public void setExamPath(String examPath) {
        ExamPath = examPath;
    }

    public String getPreviewPath() {
        return PreviewPath;
    }

    public void setPreviewPath(String previewPath) {
        PreviewPath = previewPath;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(String delFlag) {
        DelFlag = delFlag;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    public String getSparePaperID() {
        return SparePaperID;
    }

    public void setSparePaperID(String sparePaperID) {
        SparePaperID = sparePaperID;
    }

    public String getPurposeID() {
        return PurposeID;
    }

    public void setPurposeID(String purposeID) {
        PurposeID = purposeID;
    }

    public String getAssignID() {
        return AssignID;
    }

    public void setAssignID(String assignID) {
        AssignID = assignID;
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ID first and AssignID last, and the reads in createFromParcel must match this order
     * or values land in the wrong fields. For example, swapping ExamPath and PreviewPath here
     * alone would swap them on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(QuestionsID);
        dest.writeString(OrgID);
        dest.writeString(PaperID);
        dest.writeString(ExamPath);
        dest.writeString(PreviewPath);
        dest.writeString(CreateTime);
        dest.writeString(DelFlag);
        dest.writeString(isAuto);
        dest.writeString(SparePaperID);
        dest.writeString(PurposeID);
        dest.writeString(AssignID);
    }
    /**
     * Android finds this public static CREATOR by name to rebuild the object. It uses the implicit
     * no-argument constructor, which leaves the fields null until each read assigns them.
     */
    public static final Creator<SurveyExamPath> CREATOR = new Creator<SurveyExamPath>() {
        @Override
        public SurveyExamPath createFromParcel(Parcel source) {
            SurveyExamPath item = new SurveyExamPath();
            item.ID = source.readString();
            item.QuestionsID = source.readString();
            item.OrgID = source.readString();
            item.PaperID = source.readString();
            item.ExamPath = source.readString();
            item.PreviewPath = source.readString();
            item.CreateTime = source.readString();
            item.DelFlag = source.readString();
            item.isAuto = source.readString();
            item.SparePaperID = source.readString();
            item.PurposeID = source.readString();
            item.AssignID = source.readString();
            return item;
        }

        // A negative size is clamped to 0, so newArray(-3) gives an empty array rather than
        // throwing.
        @Override
        public SurveyExamPath[] newArray(int size) {
            return new SurveyExamPath[Math.max(size, 0)];
        }
    };

    /**
     * Reads twelve keys with getString, turning non-string JSON values into text. A missing key
     * throws JSONException midway, so the fields before it are already replaced while the rest
     * keep their old values.
     */
    public void parseJson(JSONObject jsonObject) throws JSONException {
        ID = jsonObject.getString("ID");
        QuestionsID = jsonObject.getString("QuestionsID");
        OrgID = jsonObject.getString("OrgID");
        PaperID = jsonObject.getString("PaperID");
        ExamPath = jsonObject.getString("ExamPath");
        PreviewPath = jsonObject.getString("PreviewPath");
        CreateTime = jsonObject.getString("CreateTime");
        DelFlag = jsonObject.getString("DelFlag");
        isAuto = jsonObject.getString("isAuto");
        SparePaperID = jsonObject.getString("SparePaperID");
        PurposeID = jsonObject.getString("PurposeID");
        AssignID = jsonObject.getString("AssignID");
    }
}
