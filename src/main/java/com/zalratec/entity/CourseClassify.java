/*
 * Holds one course category, an ID and a name, parsed from a JSON object shaped like the sample
 * above and passed between Android components as a Parcelable. writeToParcel writes AssortID and
 * then AssortName, and CREATOR reads them back in that order.
 */
package com.zalratec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程分类实体类
 */
/*
 * {"AssortID":"10002","AssortName":"企业应用"}
 */
public class CourseClassify implements Parcelable {
    private String AssortID;
    private String AssortName;

    public static final Creator<CourseClassify> CREATOR = new Creator<CourseClassify>() {

        @Override
        public CourseClassify createFromParcel(Parcel source) {
            // The object starts empty, and both fields are read in the order they were written.
            CourseClassify courseClassify = new CourseClassify();
            courseClassify.setAssortID(source.readString());
            courseClassify.setAssortName(source.readString());
            return courseClassify;
        }

        @Override
        public CourseClassify[] newArray(int size) {
            return new CourseClassify[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AssortID);
        dest.writeString(AssortName);
    }

    /**
     * json解析
     *
     * @param jsonObj 分类数据
     * @throws JSONException
     */
    public void jsonParse(JSONObject jsonObj) throws JSONException {
        // getString throws JSONException for a missing key. If AssortName is absent, AssortID has
        // already been assigned from this object.
        this.AssortID = jsonObj.getString("AssortID");
        this.AssortName = jsonObj.getString("AssortName");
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

}
