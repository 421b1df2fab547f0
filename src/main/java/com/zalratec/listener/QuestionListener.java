package com.zalratec.listener;

public interface QuestionListener {
	public void refreshUI(String op,int newQuestionId);
	public void refreshUI(boolean ifAgree);
}
