/*
 * Keeps the course catalog for the current user in the course table. insert tags every row with
 * Constants.USER_ID, and both queries and clear filter by it. Both queries rebuild Course objects
 * from the same six columns that insert writes besides user_id, so a column added to insert has to
 * be read in both places.
 */
package com.zalratec.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalratec.database.DBManager;
import com.zalratec.entity.Course;
import com.zalratec.util.Constants;
import com.zalratec.util.DecodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表数据
 *
 */
public class CourseDao {

	private DBManager dbManager = DBManager.getInstance();

	/**
	 * 插入Course数据
	 * 
	 * @param course
	 * @return
	 */
	public boolean insert(Course course) {
		ContentValues values = new ContentValues();
		values.put("CourseID", course.getCourseID());
		// Constants.USER_ID is read when insert runs, so the row belongs to whichever user is set
		// at that moment.
		values.put("user_id", Constants.USER_ID);
		values.put("CatalogID", course.getCatalogID());
		values.put("Name", course.getName());
		values.put("Introduction", course.getIntroduction());
		values.put("source", course.getSource());
		values.put("hours", course.getHours());
		return dbManager.insert("course", null, values);
	}

	/**
	 * 通过Like语句查询课程
	 * 
	 * @param name
	 * @return
	 */
	public ArrayList<Course> queryByNameLike(String name) {
		ArrayList<Course> list = new ArrayList<Course>();
		// The name is passed through DecodeUtil.processSqlLike, and the result is wrapped in %
		// below, so the match can fall anywhere in the course name, not only at its start.
		String newStr = DecodeUtil.processSqlLike(name);
		String sql = "select * from course where user_id = ? and Name like ?";
		String like = "%" + newStr + "%";
		String[] args = new String[] { Constants.USER_ID,like };
		Cursor cursor = dbManager.select(sql, args);
		while (cursor.moveToNext()) {
			Course course = new Course();
			course.setCourseID(cursor.getString(cursor.getColumnIndex("CourseID")));
			course.setCatalogID(cursor.getString(cursor.getColumnIndex("CatalogID")));
			course.setName(cursor.getString(cursor.getColumnIndex("Name")));
			course.setIntroduction(cursor.getString(cursor.getColumnIndex("Introduction")));
			course.setSource(cursor.getString(cursor.getColumnIndex("source")));
			course.setHours(cursor.getString(cursor.getColumnIndex("hours")));
			list.add(course);
		}
		cursor.close();
		return list;
	}

	/**
	 * 查询所有课程
	 * @return
	 */
	public List<Course> queryAll() {
		List<Course> list = new ArrayList<Course>();
		String sql = "select * from course where user_id = ?";
		String[] args = new String[]{Constants.USER_ID};
		Cursor cursor = dbManager.select(sql, args);
		Course course;
		// One Course object is built per row, so an empty result gives an empty list, never null.
		while (cursor.moveToNext()) {
			course = new Course();
			course.setCourseID(cursor.getString(cursor.getColumnIndex("CourseID")));
			course.setCatalogID(cursor.getString(cursor.getColumnIndex("CatalogID")));
			course.setName(cursor.getString(cursor.getColumnIndex("Name")));
			course.setIntroduction(cursor.getString(cursor.getColumnIndex("Introduction")));
			course.setSource(cursor.getString(cursor.getColumnIndex("source")));
			course.setHours(cursor.getString(cursor.getColumnIndex("hours")));
			list.add(course);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 清除用户数据
	 */
	public void clear(){
		// Removes only the current user's courses; rows of other users stay in the table.
		String whereClause = "user_id = ?";
		String[] whereArgs = new String[]{Constants.USER_ID};
		dbManager.delete("course", whereClause, whereArgs);
	}
}
