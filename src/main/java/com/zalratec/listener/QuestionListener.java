/*
 * Two UI refresh callbacks: one for an assort's solved state, one for online status.
 */
package com.zalratec.listener;

public interface QuestionListener {
	public void refreshUI(String assortID,int isSolved);
	public void refreshUI(boolean isOnline);
}
