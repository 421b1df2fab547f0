/*
 * Keeps a per-user list of search keywords in one of three history tables, picked by the
 * constructor's from argument, and reads them back newest first. insert appends a row stamped with
 * the current time. Both queries return each keyword once, and clearHistory removes the user's
 * rows. The three tables share the same user_id/content/time layout, so one class serves all of
 * them.
 */
package com.zalratec.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalratec.database.DBHelper;
import com.zalratec.database.DBManager;
import com.zalratec.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao {
	/**
	 * Keeps the constructor argument; the methods themselves use only tableName.
	 */
	private int FROM = -1;
	private String tableName;
	private DBManager manager = DBManager.getInstance();

	public HistoryDao(int from) {
		this.FROM = from;
		// 0 selects course history, 1 knowledge history and 2 question history; any other value
		// leaves tableName null.
		switch (from) {
		case 0:
			tableName = DBHelper.TABLE_COURSE_SEARCH_HISTORY;
			break;
		case 1:
			tableName = DBHelper.TABLE_KNOWLEDGE_SEARCH_HISTORY;
			break;
		case 2:
			tableName = DBHelper.TABLE_QUESTION_SEARCH_HISTORY;
		default:
			break;
		}
	}

	/**
	 * 插入一条历史查询记录
	 * 
	 * @param content
	 * @return
	 */
	public boolean insert(String content) {
		ContentValues values = new ContentValues();
		values.put("user_id", Constants.USER_ID);
		// Repeated searches add new rows; the queries fold them together with distinct.
		values.put("content", content);
		// Milliseconds are stored as text, so order by time compares characters; this matches
		// numeric order while every value has the same digit count, e.g. 13 digits for current
		// epoch milliseconds.
		values.put("time",
				System.currentTimeMillis()+"");
		return manager.insert(tableName, null, values);
	}

	/**
	 * 查询历史查询记录
	 * 
	 * @return
	 */
	public List<String> queryHistory() {
		List<String> historys = new ArrayList<String>();
		String sql = "select distinct content from "+tableName+" where user_id = ? order by time desc";
		String[] selectionArgs = new String[] { Constants.USER_ID };
		Cursor cursor = manager.select(sql, selectionArgs);
		while (cursor.moveToNext()) {
			String content = cursor.getString(cursor.getColumnIndex("content"));
			historys.add(content);
		}
		cursor.close();
		return historys;
	}

	/**
	 * 查询包含有关键字的历史查询记录
	 * 
	 * @param content
	 * @return
	 */
	public List<String> queryHistoryByKeyword(String content) {
		List<String> historys = new ArrayList<String>();
		String sql = "select distinct content from "+tableName+" where user_id = ? and content like ? order by time desc";
		// Wrapping in % gives a substring match, e.g. "java" matches "learn java"; SQLite LIKE
		// ignores ASCII case, and any % or _ typed by the user also acts as a wildcard.
		String[] selectionArgs = new String[] { Constants.USER_ID, "%"+content+"%"};
		Cursor cursor = manager.select(sql, selectionArgs);
		while (cursor.moveToNext()) {
			String content_query = cursor
					.getString(cursor.getColumnIndex("content"));
			historys.add(content_query);
		}
		cursor.close();
		return historys;
	}

	/**
	 * 清空历史查询记录
	 * 
	 * @return
	 */
	public boolean clearHistory() {
		return manager.delete(tableName,
				"user_id = ?", new String[] { Constants.USER_ID });
	}
}
