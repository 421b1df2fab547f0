/*
 * Holds download progress for one document: its doc_id, the amount fetched so far in downLength,
 * the total in fileLength and the ifDown flag. Plain accessors set and read them, with no check
 * tying the lengths together.
 */
package com.zalratec.entity;

public class DocDownloadEntity {
	private String doc_id;
	private int downLength;
	private int fileLength;
	private boolean ifDown;

	public String getDoc_id() {
		return doc_id;
	}

	public void setDoc_id(String doc_id) {
		this.doc_id = doc_id;
	}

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

	public boolean isIfDown() {
		return ifDown;
	}

	public void setIfDown(boolean ifDown) {
		this.ifDown = ifDown;
	}

}
