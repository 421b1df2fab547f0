/*
 * Carries two string counts, times and sumTimes, parsed from JSON and passed between Android
 * components as a Parcelable.
 */
package com.zalratec.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyExamNum implements Parcelable {
    private String times;
    private String sumTimes;

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getSumTimes() {
        return sumTimes;
    }

    public void setSumTimes(String sumTimes) {
        this.sumTimes = sumTimes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes times, then sumTimes. createFromParcel reads them back in that same order, so the two
     * must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(times);
        dest.writeString(sumTimes);
    }
    public static final Creator<SurveyExamNum> CREATOR = new Creator<SurveyExamNum>() {
        @Override
        public SurveyExamNum createFromParcel(Parcel source) {
            SurveyExamNum item = new SurveyExamNum();
            item.times = source.readString();
            item.sumTimes = source.readString();
            return item;
        }

        @Override
        public SurveyExamNum[] newArray(int size) {
            return new SurveyExamNum[Math.max(size, 0)];
        }
    };

    /**
     * Both values are read with getString, so numeric JSON values become strings. A missing key
     * throws JSONException, and if sumTimes is the missing one, times has already been
     * overwritten.
     */
    public void parseJson(JSONObject jsonObject)throws JSONException {
        times = jsonObject.getString("times");
        sumTimes = jsonObject.getString("sumTimes");
    }
}
