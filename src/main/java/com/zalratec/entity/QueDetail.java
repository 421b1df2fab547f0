/*
 * Groups a question, a separately held best answer, a list of answers and an answer count given as
 * text. It parses nothing itself: callers fill each part through the setters, and every part is
 * null until then.
 */
package com.zalratec.entity;

import java.util.List;

public class QueDetail {
	private QueDetailQuestion question;
	private QueDetailAnswer bestAnswer;
	private List<QueDetailAnswer> answers;
	private String answerNum;

	public QueDetailQuestion getQuestion() {
		return question;
	}

	public void setQuestion(QueDetailQuestion question) {
		this.question = question;
	}

	public QueDetailAnswer getBestAnswer() {
		return bestAnswer;
	}

	public void setBestAnswer(QueDetailAnswer bestAnswer) {
		this.bestAnswer = bestAnswer;
	}

	public List<QueDetailAnswer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<QueDetailAnswer> answers) {
		this.answers = answers;
	}

	public String getAnswerNum() {
		return answerNum;
	}

	public void setAnswerNum(String answerNum) {
		this.answerNum = answerNum;
	}
}
