/*
 * Holds ids for a paper, an apply record and a question, a human-check value kept as text, and a
 * map from Integer keys to SurveyAnswer objects. It is a plain holder with no parsing, and every
 * field is null until its setter runs.
 */
package com.zalratec.entity;

import java.util.Map;

public class SurveySubmit
{

    private String isHumanCheck;
    private String papersID;
    private String ApplyID;
    private String QuestionID;

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public String getPapersID() {
        return papersID;
    }

    public void setPapersID(String papersID) {
        this.papersID = papersID;
    }

    public String getApplyID() {
        return ApplyID;
    }

    public void setApplyID(String applyID) {
        ApplyID = applyID;
    }

    public String getHumanCheck() {
        return isHumanCheck;
    }

    public void setHumanCheck(String humanCheck) {
        isHumanCheck = humanCheck;
    }

    /**
     * Returns the map reference held here, or null if setCheckedAnswers was never called.
     */
    public Map<Integer, SurveyAnswer> getCheckedAnswers() {
        return checkedAnswers;
    }

    public void setCheckedAnswers(Map<Integer, SurveyAnswer> checkedAnswers) {
        this.checkedAnswers = checkedAnswers;
    }

    private Map<Integer, SurveyAnswer> checkedAnswers;

}
