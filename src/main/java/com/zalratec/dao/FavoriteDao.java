/*
 * Stores and reads a user's course favorites in the favorite table. Every statement is filtered or
 * stamped with Constants.USER_ID, so each user only sees their own rows. insert copies Course
 * fields into columns, and delete and queryByCourseID match on user and course id. queryAll
 * rebuilds Course objects from the stored rows. All calls go through the DBManager singleton,
 * whose initManager must have run first.
 */
package com.zalratec.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalratec.database.DBHelper;
import com.zalratec.database.DBManager;
import com.zalratec.entity.Course;
import com.zalratec.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDao {
	/**
	 * The shared singleton, fetched when the DAO is created; it holds no per-DAO state.
	 */
	private DBManager manager = DBManager.getInstance();

	/**
	 * 添加一条课程收藏
	 * 
	 * @param course
	 * @return 插入成功返回true.反之，则为false
	 */
	public boolean insert(Course course) {
		ContentValues contentValues = new ContentValues();
		// The owner comes from the global Constants.USER_ID, not from the course, so rows written
		// under one user id are not returned once USER_ID changes.
		contentValues.put("user_id", Constants.USER_ID);
		contentValues.put("courseID", course.getCourseID());
		contentValues.put("course_name", course.getName());
		contentValues.put("course_hours", course.getHours());
		contentValues.put("course_source", course.getSource());
		contentValues.put("course_introduction", course.getIntroduction());
		contentValues.put("course_updateTime", course.geteLastUpdate());
		// Nothing here checks for an existing row, so adding the same course twice stores two
		// rows; queryByCourseID can tell whether it is already there.
		return manager.insert(DBHelper.TABLE_FAVORITE,
				null, contentValues);
	}

	/**
	 * 删除一条课程收藏
	 * 
	 * @param course
	 * @return
	 */
	public boolean delete(Course course) {
		String courseID = course.getCourseID();
		// DBManager.delete returns true only when exactly one row matching this user and course id
		// was removed.
		return manager.delete(DBHelper.TABLE_FAVORITE,
				"user_id = ? and courseID=?",
				new String[] { Constants.USER_ID, courseID });
	}

	public boolean queryByCourseID(String courseID) {
		boolean ifExist = false;
		String sql = "select * from " + DBHelper.TABLE_FAVORITE
				+ " where user_id = ? and courseID=?";
		String[] selectionArgs = new String[] { Constants.USER_ID, courseID };

		Cursor cursor = manager.select(sql, selectionArgs);
		// Only tests for at least one match, so it stops at the first row.
		while (cursor.moveToNext()) {
			ifExist = true;
			break;
		}
		cursor.close();
		return ifExist;
	}

	public List<Course> queryAll() {
		List<Course> courses = new ArrayList<Course>();

		String sql = "select * from " + DBHelper.TABLE_FAVORITE
				+ " where user_id = ?";
		String[] selectionArgs = new String[] { Constants.USER_ID };

		Cursor cursor = manager.select(sql, selectionArgs);
		// Columns are looked up by name, so their order in the table does not matter;
		// course_classify is never read.
		while (cursor.moveToNext()) {
			Course course = new Course();
			String courseID = cursor.getString(cursor
					.getColumnIndex("courseID"));
			course.setCourseID(courseID);
			String course_name = cursor.getString(cursor
					.getColumnIndex("course_name"));
			course.setName(course_name);
			String course_hours = cursor.getString(cursor
					.getColumnIndex("course_hours"));
			course.setHours(course_hours);
			String course_source = cursor.getString(cursor
					.getColumnIndex("course_source"));
			course.setSource(course_source);
			String course_introduction = cursor.getString(cursor
					.getColumnIndex("course_introduction"));
			course.setIntroduction(course_introduction);
			String course_updateTime = cursor.getString(cursor
					.getColumnIndex("course_updateTime"));
			course.seteLastUpdate(course_updateTime);
			courses.add(course);
		}
		cursor.close();
		return courses;
	}

}
