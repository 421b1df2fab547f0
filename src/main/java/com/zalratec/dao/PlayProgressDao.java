/*
 * Records how far a user has played a course chapter, as user, course, chapter and position rows
 * in the playProgress table. insert adds a row, and update rewrites the chapter and position of
 * the user's row for a course. delete removes that row. One query looks up a row by course and
 * chapter, and the other by course alone. Every statement is scoped to Constants.USER_ID through
 * the shared DBManager.
 */
package com.zalratec.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalratec.database.DBHelper;
import com.zalratec.database.DBManager;
import com.zalratec.entity.PlayProgressEntity;
import com.zalratec.util.Constants;

public class PlayProgressDao {
	/**
	 * Package-private handle to the DBManager singleton.
	 */
	DBManager manager = DBManager.getInstance();
	/**
	 * 添加一条播放位置记录
	 * @param playProgressEntity
	 * @return
	 */
	public boolean insert(PlayProgressEntity playProgressEntity) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("user_id", Constants.USER_ID);
		contentValues.put("courseID",playProgressEntity.getCourseID());
		contentValues.put("courseChapter", playProgressEntity.getCourseChapter());
		// Stored as an INTEGER and read back with getInt.
		contentValues.put("position", playProgressEntity.getPosition());
		return manager.insert(DBHelper.TABLE_PLAYPROGRESS,
				null, contentValues);
	}
	/**
	 * 更新一条播放位置记录
	 * @param entity
	 * @return
	 */
	public boolean update(PlayProgressEntity entity) {
		ContentValues contentValues = new ContentValues();
		// courseID is left out of the values, so the matched row keeps its course and only chapter
		// and position change.
		contentValues.put("user_id", Constants.USER_ID);
		contentValues.put("courseChapter", entity.getCourseChapter());
		contentValues.put("position", entity.getPosition());
		// DBManager.update returns true only when exactly one row changes, so it is false if no
		// row was inserted for this course yet.
		return manager.update(DBHelper.TABLE_PLAYPROGRESS,
				contentValues, "user_id = ? and courseID=?", new String[] { Constants.USER_ID, entity.getCourseID() });
	}
	/**
	 * 删除一条播放位置记录
	 */
	public boolean delete(String courseID) {
		// True only when exactly one row for this user and course was removed.
		return manager.delete(DBHelper.TABLE_PLAYPROGRESS,
				"user_id = ? and courseID=?", new String[] { Constants.USER_ID,courseID });
	}
	/**
	 * 查询播放位置
	 * @param courseID
	 * @param courseChapterName
	 * @return
	 */
	public PlayProgressEntity queryPositon(String courseID,String courseChapterName) {
		// Stays null when no row matches, which callers receive as the not-found result.
		PlayProgressEntity entity = null;
		String sql = "select * from "+DBHelper.TABLE_PLAYPROGRESS+" where user_id = ? and courseID=? and courseChapter=?";
		String[] selectionArgs = new String[] { Constants.USER_ID,courseID,courseChapterName };
		Cursor cursor = manager.select(sql, selectionArgs);
		// Only the first matching row is used; course and chapter are copied from the arguments,
		// and only position comes from the cursor.
		while (cursor.moveToNext()) {
			entity = new PlayProgressEntity();
			entity.setCourseID(courseID);
			entity.setCourseChapter(courseChapterName);
			int position = cursor.getInt(cursor
					.getColumnIndex("position"));
			entity.setPosition(position);
			break;
		}
		cursor.close();
		return entity;
	}
	/**
	 * 判断根据课程id在播放进度表中是否存在
	 * @param courseID
	 * @return
	 */
	public PlayProgressEntity queryByCourseID(String courseID) {
		PlayProgressEntity entity = null;
		String sql = "select * from "+DBHelper.TABLE_PLAYPROGRESS+" where user_id = ? and courseID=?";
		String[] selectionArgs = new String[] { Constants.USER_ID,courseID };

		Cursor cursor = manager.select(sql, selectionArgs);
		// There is no order by, so if a course has rows for several chapters, which one is
		// returned first is not fixed.
		while (cursor.moveToNext()) {
			entity = new PlayProgressEntity();
			entity.setCourseID(courseID);
			String courseChapter = cursor.getString(cursor
					.getColumnIndex("courseChapter"));
			entity.setCourseChapter(courseChapter);
			int position = cursor.getInt(cursor
					.getColumnIndex("position"));
			entity.setPosition(position);
			break;
		}
		cursor.close();
		return entity;
	}
}
