/*
 * Holds one answer option of a survey question as parsed from JSON, plus an int answerIndex that
 * the JSON does not supply and that callers set themselves. It is Serializable so it can travel
 * inside other serialized objects.
 */
package com.zalratec.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyAnswer implements Serializable{

    private String BigSubjectsID;
    private String OptionsID;
    private String SubjectID;
    private String Content;
    private String index;
    private String isRight;
    private String score;
    private String isTrim;
    private String isCase;
    private String regular;
    private String isEO;

    /**
     * Not read by parseJson, so it stays 0 until setAnswerIndex is called. It is separate from the
     * string field index, which comes from the JSON "index" key.
     */
    private int answerIndex;

    public SurveyAnswer() {
        super();
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    /**
     * Copies eleven keys of the same names into the string fields with getString, turning numbers
     * or booleans into text, so isRight, isTrim, isCase and isEO are kept as strings, not
     * booleans. A missing key throws JSONException after the earlier fields are already set.
     */
    public void parseJson(JSONObject jsonObject)throws JSONException{
        BigSubjectsID = jsonObject.getString("BigSubjectsID");
        OptionsID = jsonObject.getString("OptionsID");
        SubjectID = jsonObject.getString("SubjectID");
        Content = jsonObject.getString("Content");
        index = jsonObject.getString("index");
        isRight = jsonObject.getString("isRight");
        score = jsonObject.getString("score");
        isTrim = jsonObject.getString("isTrim");
        isCase = jsonObject.getString("isCase");
        regular = jsonObject.getString("regular");
        isEO = jsonObject.getString("isEO");
    }

    public String getBigSubjectsID() {
        return BigSubjectsID;
    }

    public void setBigSubjectsID(String bigSubjectsID) {
        BigSubjectsID = bigSubjectsID;
    }

    public String getOptionsID() {
        return OptionsID;
    }

    public void setOptionsID(String optionsID) {
        OptionsID = optionsID;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        SubjectID = subjectID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * Getters and setters for the is-prefixed fields drop that prefix; for example, getRight
     * returns isRight.
     */
    public String getRight() {
        return isRight;
    }

    public void setRight(String right) {
        isRight = right;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTrim() {
        return isTrim;
    }

    public void setTrim(String trim) {
        isTrim = trim;
    }

    public String getCase() {
        return isCase;
    }

    public void setCase(String aCase) {
        isCase = aCase;
    }

    public String getRegular() {
        return regular;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    public String getEO() {
        return isEO;
    }

    public void setEO(String EO) {
        isEO = EO;
    }
}
