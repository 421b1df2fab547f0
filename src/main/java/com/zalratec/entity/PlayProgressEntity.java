/*
 * Mutable record of where playback of one course chapter stopped, keyed by course ID and chapter.
 */
package com.zalratec.entity;

/**
 * 播放进度（playProgress表的一行）
 */
public class PlayProgressEntity {
	private String courseID;
	private String courseChapter;
	/** 播放位置（毫秒） */
	private int position;

	public String getCourseID() {
		return courseID;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getCourseChapter() {
		return courseChapter;
	}

	public void setCourseChapter(String courseChapter) {
		this.courseChapter = courseChapter;
	}

	/**
	 * An int of milliseconds covers up to about 24.8 days of playback.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
