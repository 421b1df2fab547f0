/*
 * Records course file downloads per user in the download table. Rows are keyed by file name within
 * Constants.USER_ID. Each row holds the source url, the course ID, name and chapter, the total and
 * downloaded lengths, and a done flag stored as the text "1" or "0". Progress and completion are
 * updated by file name. queryAll lists rows by their done flag, and queryByFileName returns one
 * row or null. Entities read back carry no file name, because neither query sets it.
 */
package com.zalratec.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalratec.database.DBManager;
import com.zalratec.entity.DownLoadEntity;
import com.zalratec.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载表数据
 *
 */
public class DownLoadDao {

	DBManager dbManager = DBManager.getInstance();

	/**
	 * 插入文件下载表数据
	 * 
	 * @param url
	 * @param fileLength
	 * @param downLength
	 * @param fileName
	 * @return
	 */
	public boolean insert(String url, int fileLength, int downLength,
			String courseID, String courseName, String courseChapter, String fileName) {
		ContentValues values = new ContentValues();
		values.put("user_id", Constants.USER_ID);
		values.put("courseID", courseID);
		values.put("url", url);
		values.put("fileLength", fileLength);
		values.put("courseName", courseName);
		// A file counts as done when both lengths are equal. For example, fileLength 500 with
		// downLength 500 stores "1", with 200 stores "0", and 0 with 0 also stores "1".
		values.put("ifDown", fileLength == downLength ? "1" : "0");
		values.put("courseChapter", courseChapter);
		values.put("fileName", fileName);

		// A downLength of zero or less is left out of the values, so the column takes its table
		// default.
		if (downLength > 0) {
			values.put("downLength", downLength);
		}
		return dbManager.insert("download", null, values);
	}

	/**
	 * 更新已下载的文件长度
	 * 
	 * @param downLength
	 * @param fileName
	 * @return
	 */
	public boolean updateDownLength(int downLength, String fileName) {
		ContentValues values = new ContentValues();
		values.put("downLength", downLength);
		String whereClause = "user_id = ? and fileName = ?";
		String[] whereArgs = new String[] { Constants.USER_ID, fileName };
		// Changes only the current user's row with this file name. If no such row exists, nothing
		// changes.
		return dbManager.update("download", values, whereClause,whereArgs);
	}

	/**
	 * 更新是否下载成功
	 * 
	 * @param fileName
	 * @param ifDown
	 * @return
	 */
	public boolean updateIfDown(String fileName, boolean ifDown) {
		ContentValues values = new ContentValues();
		// Writes the same "1" or "0" text that insert uses, so queryAll and queryByFileName can
		// compare it as a string.
		values.put("ifDown", ifDown ? "1" : "0");
		String whereClause = "user_id = ? and fileName=?";
		String[] whereArgs = new String[] { Constants.USER_ID, fileName };
		return dbManager.update("download", values, whereClause,whereArgs);
	}

	/**
	 * 根据文件名删除下载信息
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean delete(String fileName) {
		String whereClause = "user_id = ? and fileName=?";
		String[] whereArgs = new String[] { Constants.USER_ID, fileName };
		return dbManager.delete("download", whereClause,whereArgs);
	}

	/**
	 * 查询所有已下载或者未下载完成的文件信息
	 * 
	 * @param status
	 * @return
	 */
	public List<DownLoadEntity> queryAll(boolean status) {
		List<DownLoadEntity> list = new ArrayList<DownLoadEntity>();
		String sql = "select * from download where user_id = ? and ifDown = ?";
		// Passing true selects finished files and false selects unfinished ones, matched against
		// the stored flag text.
		String[] args = new String[] { Constants.USER_ID ,status ? "1" : "0"};
		Cursor cursor = dbManager.select(sql, args);
		while (cursor.moveToNext()) {
			DownLoadEntity entity = new DownLoadEntity();
			entity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			entity.setFileLength(cursor.getInt(cursor.getColumnIndex("fileLength")));
			entity.setDownLength(cursor.getInt(cursor.getColumnIndex("downLength")));
			entity.setCourseName(cursor.getString(cursor.getColumnIndex("courseName")));
			entity.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
			entity.setCourseChapter(cursor.getString(cursor.getColumnIndex("courseChapter")));
			// Reads the flag as a string and compares it with "1"; any other stored value yields
			// false.
			if (cursor.getString(cursor.getColumnIndex("ifDown")).equals("1")) {
				entity.setIfDown(true);
			} else {
				entity.setIfDown(false);
			}
			list.add(entity);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据文件名查询下载信息
	 * 
	 * @param fileName
	 * @return
	 */
	public DownLoadEntity queryByFileName(String fileName) {
		DownLoadEntity entity = null;
		String sql = "select * from download where user_id = ? and fileName = ?";
		String args[] = new String[] { Constants.USER_ID,fileName };
		Cursor cursor = dbManager.select(sql, args);
		// Only the first row for the file name is read, and the entity stays null when there is
		// none.
		if (cursor.moveToNext()) {
			entity = new DownLoadEntity();
			entity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			entity.setFileLength(cursor.getInt(cursor.getColumnIndex("fileLength")));
			entity.setDownLength(cursor.getInt(cursor.getColumnIndex("downLength")));
			entity.setCourseName(cursor.getString(cursor.getColumnIndex("courseName")));
			entity.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
			entity.setCourseChapter(cursor.getString(cursor.getColumnIndex("courseChapter")));
			if (cursor.getString(cursor.getColumnIndex("ifDown")).equals("1")) {
				entity.setIfDown(true);
			} else {
				entity.setIfDown(false);
			}
		}
		cursor.close();
		return entity;
	}
}
