/*
 * Holds one survey or exam record that arrives as JSON, and lets it travel between Android
 * components as a Parcelable. parseJson fills every field from a JSONObject, and writeToParcel
 * flattens the same fields into a Parcel. The static CREATOR rebuilds a new instance by reading
 * the values back in the identical sequence, so the write order and the read order form one
 * contract. Most values stay as the raw strings the JSON gave; seven flags are booleans, and the
 * accessors expose each field with no checks or conversion.
 */
package com.zalratec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No constructor is declared, so the implicit no-argument one is where both parseJson callers and
 * CREATOR start: every String field is null and every flag false until it is filled.
 */
public class SurveyFirstEntity implements Parcelable{
    private String RIndex;// 查询随机数

    private String ID;// 调查题目 ID

    private String Title;// 调查题目
    private String PurposeID;// 考试用途
    /**
     * Kept as the text from key passscore; nothing here parses it as a number.
     */
    private String passscore;
    private String Desc;// 调查说明

    /**
     * Kept as text, like times and hours below, even where the JSON sends a number.
     */
    private String pageSize;// 页面大小
    /**
     * The seven boolean flags are the only non-String fields. Each is read with getBoolean in
     * parseJson and travels through the Parcel as a one-element array.
     */
    private boolean isFullScreen;// 是否全屏
    private boolean isQO;// 显示题号
    private boolean isOO;// 显示答案标号
    private String times;// 可参加次数
    private boolean isfullSubmit;// 是否整卷提交
    private boolean isAutoSSco;// 自动评分
    private boolean isCanSSco;// 手动评分
    private boolean isAutoSAns;// 自动显示答案
    private String OrgID;// 所属组织机构
    /**
     * startTime, endTime and the user-side UstartTime and UendTime stay as the server's text; no
     * date parsing happens in this class.
     */
    private String startTime;// 起始时间
    private String endTime;// 结束时间
    private String hours;// 考试时长
    private String DelFlag;// 是否删除
    private String Validity;// 是否启用
    private String UpdateTime;// 更新时间
    private String Updater;// 更新人
    private String EntityID;// 调查目标
    private String mode;// 模式
    private String hasEO;
    private String QuestionsID;// 题目编号
    private String QuestionsEntityID;
    private String EntityValidity;// 问卷是否启用
    private String UserValidity;// 用户是否启用
    private String t;
    private String eLastUpdate;// 最后更新时间
    private String UstartTime;// 用户开始时间
    private String UendTime;// 用户结束时间
    private String AssignID;// 指定编号



    /**
     * Returns 0 because no field is a file descriptor; every value is a String or a boolean.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 35 values, 28 strings and 7 booleans, in declaration order, and ignores flags. A
     * Parcel carries no field names, so createFromParcel must read in exactly this order.
     * Inserting, dropping or swapping one write without the matching read shifts every later value
     * into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.RIndex);
        dest.writeString(this.ID);
        dest.writeString(this.Title);
        dest.writeString(this.PurposeID);
        dest.writeString(this.passscore);
        dest.writeString(this.Desc);
        dest.writeString(this.pageSize);

        // Each boolean is wrapped in a one-element array so that writeBooleanArray can carry it,
        // and the reader takes element 0 of createBooleanArray. Changing the encoding here needs
        // the same change in CREATOR.
        dest.writeBooleanArray(new boolean[]{this.isFullScreen});
        dest.writeBooleanArray(new boolean[]{this.isQO});
        dest.writeBooleanArray(new boolean[]{this.isOO});
        // times sits between the first three flags and the last four, so it must be read between
        // them too.
        dest.writeString(this.times);
        dest.writeBooleanArray(new boolean[]{this.isfullSubmit});
        dest.writeBooleanArray(new boolean[]{this.isAutoSSco});
        dest.writeBooleanArray(new boolean[]{this.isCanSSco});
        dest.writeBooleanArray(new boolean[]{this.isAutoSAns});

        // From OrgID on, the remaining 20 values are all plain strings written with writeString; a
        // null field is written as null and reads back as null.
        dest.writeString(this.OrgID);

        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.hours);
        dest.writeString(this.DelFlag);
        dest.writeString(this.Validity);
        dest.writeString(this.UpdateTime);
        dest.writeString(this.Updater);
        dest.writeString(this.EntityID);
        dest.writeString(this.mode);
        dest.writeString(this.hasEO);
        dest.writeString(this.QuestionsID);
        dest.writeString(this.QuestionsEntityID);
        dest.writeString(this.EntityValidity);
        dest.writeString(this.UserValidity);

        dest.writeString(this.t);
        dest.writeString(this.eLastUpdate);
        dest.writeString(this.UstartTime);
        dest.writeString(this.UendTime);
        dest.writeString(this.AssignID);
    }

    /**
     * Copies every field from the given object under the same key names as the fields, top to
     * bottom. getString throws JSONException when a key is missing, and it turns a number into
     * text, so a JSON 3 under times becomes "3". If an exception is thrown, the fields above the
     * failing key already hold new values and those below keep their old ones.
     */
    public void parseJson(JSONObject result) throws JSONException {

        // RIndex is read first, so an object without it leaves every field unchanged.
        this.RIndex = result.getString("RIndex");
        this. ID = result.getString("ID");

        this.Title = result.getString("Title");
        this.PurposeID=result.getString("PurposeID");
        this.passscore = result.getString("passscore");
        this.Desc = result.getString("Desc");

        this.pageSize = result.getString("pageSize");
        // getBoolean accepts only a JSON boolean or the strings true or false, ignoring case. A 0
        // or 1 here throws and stops the parse at this flag.
        this.isFullScreen = result.getBoolean("isFullScreen");
        this.isQO = result.getBoolean("isQO");
        this.isOO = result.getBoolean("isOO");
        this.times =result.getString("times");
        this.isfullSubmit = result.getBoolean("isfullSubmit");
        this.isAutoSSco = result.getBoolean("isAutoSSco");
        this.isCanSSco = result.getBoolean("isCanSSco");
        this.isAutoSAns = result.getBoolean("isAutoSAns");

        this.OrgID = result.getString("OrgID");

        this.startTime = result.getString("startTime");
        this.endTime = result.getString("endTime");
        this.hours = result.getString("hours");
      // Every read from here on uses getString, so any present value is accepted and stored as
      // text. Only a missing key throws.
      this. DelFlag = result.getString("DelFlag");
      this.  Validity = result.getString("Validity");
      this. UpdateTime = result.getString("UpdateTime");
      this. Updater = result.getString("Updater");
      this. EntityID = result.getString("EntityID");
      this.  mode = result.getString("mode");
      this.  hasEO = result.getString("hasEO");
     this.   QuestionsID = result.getString("QuestionsID");
     this.   QuestionsEntityID = result.getString("QuestionsEntityID");
     this.   EntityValidity = result.getString("EntityValidity");
     this.   UserValidity = result.getString("UserValidity");

      this.  t = result.getString("t");
      this.  eLastUpdate = result.getString("eLastUpdate");
     this.   UstartTime = result.getString("UstartTime");
      this.  UendTime = result.getString("UendTime");
      this.  AssignID = result.getString("AssignID");
    }


    /**
     * The accessors below read and write single fields with no validation, and the setters accept
     * null.
     */
    public String getRIndex() {
        return RIndex;
    }

    public void setRIndex(String RIndex) {
        this.RIndex = RIndex;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPurposeID() {
        return PurposeID;
    }

    public void setPurposeID(String purposeID) {
        PurposeID = purposeID;
    }

    public String getPassscore() {
        return passscore;
    }

    public void setPassscore(String passscore) {
        this.passscore = passscore;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public boolean isQO() {
        return isQO;
    }

    public void setQO(boolean QO) {
        isQO = QO;
    }

    public boolean isOO() {
        return isOO;
    }

    public void setOO(boolean OO) {
        isOO = OO;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public boolean isIsfullSubmit() {
        return isfullSubmit;
    }

    public void setIsfullSubmit(boolean isfullSubmit) {
        this.isfullSubmit = isfullSubmit;
    }

    public boolean isAutoSSco() {
        return isAutoSSco;
    }

    public void setAutoSSco(boolean autoSSco) {
        isAutoSSco = autoSSco;
    }

    public boolean isCanSSco() {
        return isCanSSco;
    }

    public void setCanSSco(boolean canSSco) {
        isCanSSco = canSSco;
    }

    public boolean isAutoSAns() {
        return isAutoSAns;
    }

    public void setAutoSAns(boolean autoSAns) {
        isAutoSAns = autoSAns;
    }

    public String getOrgID() {
        return OrgID;
    }

    public void setOrgID(String orgID) {
        OrgID = orgID;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(String delFlag) {
        DelFlag = delFlag;
    }

    public String getValidity() {
        return Validity;
    }

    public void setValidity(String validity) {
        Validity = validity;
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

    public String getEntityID() {
        return EntityID;
    }

    public void setEntityID(String entityID) {
        EntityID = entityID;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getHasEO() {
        return hasEO;
    }

    public void setHasEO(String hasEO) {
        this.hasEO = hasEO;
    }

    public String getQuestionsID() {
        return QuestionsID;
    }

    public void setQuestionsID(String questionsID) {
        QuestionsID = questionsID;
    }

    public String getQuestionsEntityID() {
        return QuestionsEntityID;
    }

    public void setQuestionsEntityID(String questionsEntityID) {
        QuestionsEntityID = questionsEntityID;
    }

    public String getEntityValidity() {
        return EntityValidity;
    }

    public void setEntityValidity(String entityValidity) {
        EntityValidity = entityValidity;
    }

    public String getUserValidity() {
        return UserValidity;
    }

    public void setUserValidity(String userValidity) {
        UserValidity = userValidity;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String geteLastUpdate() {
        return eLastUpdate;
    }

    public void seteLastUpdate(String eLastUpdate) {
        this.eLastUpdate = eLastUpdate;
    }

    public String getUstartTime() {
        return UstartTime;
    }

    public void setUstartTime(String ustartTime) {
        UstartTime = ustartTime;
    }

    public String getUendTime() {
        return UendTime;
    }

    public void setUendTime(String uendTime) {
        UendTime = uendTime;
    }

    public String getAssignID() {
        return AssignID;
    }

    public void setAssignID(String assignID) {
        AssignID = assignID;
    }
    /**
     * Returns the same shared CREATOR instance, for callers that reach it through a method instead
     * of the field.
     */
    public static Parcelable.Creator<SurveyFirstEntity> getCreator()
    {
        return CREATOR;
    }
    /**
     * Android looks up this public static field by name when unparceling, so it must stay named
     * CREATOR and typed for this class.
     */
    public static final Parcelable.Creator<SurveyFirstEntity> CREATOR = new Parcelable.Creator<SurveyFirstEntity>() {
        @Override
        public SurveyFirstEntity createFromParcel(Parcel source) {
            SurveyFirstEntity mySurveyFirstEntity = new SurveyFirstEntity();
            mySurveyFirstEntity.RIndex= source.readString();
            mySurveyFirstEntity.ID= source.readString();
            mySurveyFirstEntity.Title= source.readString();
            mySurveyFirstEntity.PurposeID= source.readString();
            mySurveyFirstEntity.passscore= source.readString();
            mySurveyFirstEntity.Desc= source.readString();

            mySurveyFirstEntity.pageSize= source.readString();
            // createBooleanArray returns the one-element array written by writeBooleanArray, and
            // [0] takes its only value.
            mySurveyFirstEntity.isFullScreen=source.createBooleanArray()[0];
            mySurveyFirstEntity.isQO=source.createBooleanArray()[0];
            mySurveyFirstEntity.isOO=source.createBooleanArray()[0];
            mySurveyFirstEntity.times= source.readString();
            mySurveyFirstEntity.isfullSubmit=source.createBooleanArray()[0];
            mySurveyFirstEntity.isAutoSSco=source.createBooleanArray()[0];
            mySurveyFirstEntity.isCanSSco=source.createBooleanArray()[0];
            mySurveyFirstEntity.isAutoSAns=source.createBooleanArray()[0];

            // The last 20 reads are all strings, in the same order as the 20 writes that follow
            // the flags.
            mySurveyFirstEntity.OrgID= source.readString();

            mySurveyFirstEntity.startTime= source.readString();
            mySurveyFirstEntity.endTime= source.readString();
            mySurveyFirstEntity.hours= source.readString();
            mySurveyFirstEntity.DelFlag= source.readString();
            mySurveyFirstEntity.Validity= source.readString();
            mySurveyFirstEntity.UpdateTime= source.readString();
            mySurveyFirstEntity.Updater= source.readString();
            mySurveyFirstEntity.EntityID= source.readString();
            mySurveyFirstEntity.mode= source.readString();
            mySurveyFirstEntity.hasEO= source.readString();
            mySurveyFirstEntity.QuestionsID= source.readString();
            mySurveyFirstEntity.QuestionsEntityID= source.readString();
            mySurveyFirstEntity.EntityValidity= source.readString();
            mySurveyFirstEntity.UserValidity= source.readString();
            mySurveyFirstEntity.t= source.readString();
            mySurveyFirstEntity.eLastUpdate= source.readString();
            mySurveyFirstEntity.UstartTime= source.readString();
            mySurveyFirstEntity.UendTime= source.readString();
            mySurveyFirstEntity.AssignID= source.readString();
            return mySurveyFirstEntity;
        }

        @Override
        public SurveyFirstEntity[] newArray(int size) {
            return new SurveyFirstEntity[size];
        }
    };
}
