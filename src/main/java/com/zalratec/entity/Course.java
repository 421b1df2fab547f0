/*
 * Holds one course record as 29 strings, filled either from a JSON object by parseJson or from a
 * Parcel by CREATOR, so a Course can travel between Android components in an Intent. A Parcel
 * carries no field names, so writeToParcel and createFromParcel must handle the fields in the same
 * order. The five fields declared after CREATOR still come last in both. parseJson requires most
 * keys and treats six of them as optional.
 */
package com.zalratec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程信息实体类 ,Course can transmit through Intent
 *
 *
 */
public class Course implements Parcelable {
  /**
   * Every field is a String, including values that look numeric such as hours, credit and percent,
   * exactly as parseJson and the Parcel hand them over.
   */
  private String RIndex;
  private String ID;
  private String OrgID;
  private String CatalogID;
  private String EntityID;
  private String Name;
  private String Introduction;
  private String DelFlag;
  private String LastUpdate;
  private String CourseSN;
  private String Creator;
  private String State;
  private String StartTime;
  private String EndDate;
  private String hours;
  private String Validity;
  private String credit;
  private String Integral;
  private String CourseID;
  private String CourseEntityID;
  private String EntityValidity;
  private String UserValidity;
  private String percent;
  private String source;

  /**
   * Android looks up this public static field by its name CREATOR to rebuild a Course on the
   * receiving side of an Intent or Bundle.
   */
  public static final Parcelable.Creator<Course> CREATOR = new Parcelable.Creator<Course>() {

    @Override
    public Course createFromParcel(Parcel source) {
      // The no-argument constructor gives an empty Course, and the setters below fill it in write
      // order.
      Course course = new Course();
      course.setRIndex(source.readString());
      course.setID(source.readString());
      course.setOrgID(source.readString());
      course.setCatalogID(source.readString());
      course.setEntityID(source.readString());
      course.setName(source.readString());
      course.setIntroduction(source.readString());
      course.setDelFlag(source.readString());
      course.setLastUpdate(source.readString());
      course.setCourseSN(source.readString());
      course.setCreator(source.readString());
      course.setState(source.readString());
      course.setStartTime(source.readString());
      course.setEndDate(source.readString());
      course.setHours(source.readString());
      course.setValidity(source.readString());
      course.setCredit(source.readString());
      course.setIntegral(source.readString());
      course.setCourseID(source.readString());
      course.setCourseEntityID(source.readString());
      course.setEntityValidity(source.readString());
      course.setUserValidity(source.readString());
      course.setPercent(source.readString());
      course.setSource(source.readString());
      // These five reads match the last five writeString calls, even though their fields are
      // declared after CREATOR.
      course.setEndTime(source.readString());
      course.setUhours(source.readString());
      course.setuStartTime(source.readString());
      course.setEid(source.readString());
      course.seteLastUpdate(source.readString());
      return course;
    }

    @Override
    public Course[] newArray(int size) {
      // The framework uses this method to build typed arrays, and every entry starts as null.
      return new Course[size];
    }
  };

  private String EndTime;
  private String uhours;
  private String uStartTime;
  private String eid;
  private String eLastUpdate;

  /**
   * This constructor is what createFromParcel uses. A caller of parseJson also needs an instance
   * first, because parseJson fills an existing object.
   */
  public Course() {
    super();
  }

  @Override
  public int describeContents() {
    // 0 declares that the Parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeString accepts null and readString then returns null, so fields that were never set
    // survive the round trip as null.
    dest.writeString(RIndex);
    dest.writeString(ID);
    dest.writeString(OrgID);
    dest.writeString(CatalogID);
    dest.writeString(EntityID);
    dest.writeString(Name);
    dest.writeString(Introduction);
    dest.writeString(DelFlag);
    dest.writeString(LastUpdate);
    dest.writeString(CourseSN);
    dest.writeString(Creator);
    dest.writeString(State);
    dest.writeString(StartTime);
    dest.writeString(EndDate);
    dest.writeString(hours);
    dest.writeString(Validity);
    dest.writeString(credit);
    dest.writeString(Integral);
    dest.writeString(CourseID);
    dest.writeString(CourseEntityID);
    dest.writeString(EntityValidity);
    dest.writeString(UserValidity);
    dest.writeString(percent);
    dest.writeString(source);
    dest.writeString(EndTime);
    dest.writeString(uhours);
    dest.writeString(uStartTime);
    dest.writeString(eid);
    dest.writeString(eLastUpdate);
  }

  /**
   * json解析
   *
   * @param json 课程数据
   * @throws JSONException
   */
  public void parseJson(JSONObject json) throws JSONException {
    // getString throws JSONException when a key is missing, which stops parsing partway and leaves
    // the fields already assigned from this object in place. It returns non-string values as text,
    // so a number 2 becomes "2".
    this.RIndex = json.getString("RIndex");
    this.ID = json.getString("ID");
    this.OrgID = json.getString("OrgID");
    // optString returns "" for an absent key instead of throwing. This applies to CatalogID,
    // Introduction, CourseEntityID, EndTime, uhours and uStartTime.
    this.CatalogID = json.optString("CatalogID");
    this.EntityID = json.getString("EntityID");
    this.Name = json.getString("Name");
    this.Introduction = json.optString("Introduction");
    this.DelFlag = json.getString("DelFlag");
    this.LastUpdate = json.getString("LastUpdate");
    this.CourseSN = json.getString("CourseSN");
    this.Creator = json.getString("Creator");
    this.State = json.getString("State");
    this.StartTime = json.getString("StartTime");
    this.EndDate = json.getString("EndDate");
    this.hours = json.getString("hours");
    this.Validity = json.getString("Validity");
    this.credit = json.getString("credit");
    this.Integral = json.getString("Integral");
    this.CourseID = json.getString("CourseID");
    this.CourseEntityID = json.optString("CourseEntityID");
    this.EntityValidity = json.getString("EntityValidity");
    this.UserValidity = json.getString("UserValidity");
    this.percent = json.getString("percent");
    this.source = json.getString("source");
    this.EndTime = json.optString("EndTime");
    this.uhours = json.optString("uhours");
    this.uStartTime = json.optString("uStartTime");
    // eid and eLastUpdate are required, even though they follow the optional keys.
    this.eid = json.getString("eid");
    this.eLastUpdate = json.getString("eLastUpdate");
  }

  /**
   * Plain accessors follow. The setters store the reference as given, including null, and
   * createFromParcel relies on them to fill a new instance.
   */
  public String getRIndex() {
    return RIndex;
  }

  public void setRIndex(String rIndex) {
    RIndex = rIndex;
  }

  public String getID() {
    return ID;
  }

  public void setID(String iD) {
    ID = iD;
  }

  public String getOrgID() {
    return OrgID;
  }

  public void setOrgID(String orgID) {
    OrgID = orgID;
  }

  public String getCatalogID() {
    return CatalogID;
  }

  public void setCatalogID(String catalogID) {
    CatalogID = catalogID;
  }

  public String getEntityID() {
    return EntityID;
  }

  public void setEntityID(String entityID) {
    EntityID = entityID;
  }

  public String getName() {
    return Name;
  }

  public void setName(String name) {
    Name = name;
  }

  public String getIntroduction() {
    return Introduction;
  }

  public void setIntroduction(String introduction) {
    Introduction = introduction;
  }

  public String getDelFlag() {
    return DelFlag;
  }

  public void setDelFlag(String delFlag) {
    DelFlag = delFlag;
  }

  public String getLastUpdate() {
    return LastUpdate;
  }

  public void setLastUpdate(String lastUpdate) {
    LastUpdate = lastUpdate;
  }

  public String getCourseSN() {
    return CourseSN;
  }

  public void setCourseSN(String courseSN) {
    CourseSN = courseSN;
  }

  public String getCreator() {
    return Creator;
  }

  public void setCreator(String creator) {
    Creator = creator;
  }

  public String getState() {
    return State;
  }

  public void setState(String state) {
    State = state;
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

  public String getHours() {
    return hours;
  }

  public void setHours(String hours) {
    this.hours = hours;
  }

  public String getValidity() {
    return Validity;
  }

  public void setValidity(String validity) {
    Validity = validity;
  }

  public String getCredit() {
    return credit;
  }

  public void setCredit(String credit) {
    this.credit = credit;
  }

  public String getIntegral() {
    return Integral;
  }

  public void setIntegral(String integral) {
    Integral = integral;
  }

  public String getCourseID() {
    return CourseID;
  }

  public void setCourseID(String courseID) {
    CourseID = courseID;
  }

  public String getCourseEntityID() {
    return CourseEntityID;
  }

  public void setCourseEntityID(String courseEntityID) {
    CourseEntityID = courseEntityID;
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

  public String getPercent() {
    return percent;
  }

  public void setPercent(String percent) {
    this.percent = percent;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getEndTime() {
    return EndTime;
  }

  public void setEndTime(String endTime) {
    EndTime = endTime;
  }

  public String getUhours() {
    return uhours;
  }

  public void setUhours(String uhours) {
    this.uhours = uhours;
  }

  /**
   * These accessors keep the lower-case u of the field name, as getuStartTime and setuStartTime.
   */
  public String getuStartTime() {
    return uStartTime;
  }

  public void setuStartTime(String uStartTime) {
    this.uStartTime = uStartTime;
  }

  public String getEid() {
    return eid;
  }

  public void setEid(String eid) {
    this.eid = eid;
  }

  public String geteLastUpdate() {
    return eLastUpdate;
  }

  /**
   * This is the last setter createFromParcel calls, matching the final writeString in
   * writeToParcel.
   */
  public void seteLastUpdate(String eLastUpdate) {
    this.eLastUpdate = eLastUpdate;
  }
}
