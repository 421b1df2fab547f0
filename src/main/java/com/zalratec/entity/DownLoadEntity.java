/*
 * Mutable record for one video download: the source URL, the course and chapter it belongs to,
 * byte counts for progress and a completion flag, all handled through plain accessors.
 */
package com.zalratec.entity;

/**
 * 视频下载记录（download表的一行）
 */
public class DownLoadEntity {
	private String url;
	/** 文件总长度，0表示尚未获取 */
	private int fileLength;
	/** 已下载长度 */
	private int downLength;
	private String courseName;
	private String courseID;
	/** 第几课，"1"、"2"… */
	private String courseChapter;
	/** 是否下载完成 */
	private boolean ifDown;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Both lengths are int, so they can hold at most 2147483647 bytes.
	 */
	public int getFileLength() {
		return fileLength;
	}

	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}

	public int getDownLength() {
		return downLength;
	}

	public void setDownLength(int downLength) {
		this.downLength = downLength;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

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

	public boolean isIfDown() {
		return ifDown;
	}

	public void setIfDown(boolean ifDown) {
		this.ifDown = ifDown;
	}
}
