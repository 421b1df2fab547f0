/*
 * Builds image URLs on a fixed file server from an ID: CourseImage/<courseID>.jpg for courses and
 * UserPhoto/<userID>.jpg for users. The context is unused.
 */
package com.zalratec.image;

import android.content.Context;

import com.zalratec.entity.Course;

/**
 * 图片地址：课程图片和用户头像都由文件服务器按ID提供
 */
public class FileCache {
	private static final String IMAGE_SERVER = "http://service.example/lms/FileServer/";
	public FileCache(Context context) {
	}

	/**
	 * 课程图片地址，只用到课程ID（收藏和搜索缓存里的课程只带ID等少数字段）
	 */
	public String getImageUrlByCourseID(Course course) {
		return IMAGE_SERVER + "CourseImage/" + course.getCourseID() + ".jpg";
	}

	/**
	 * 用户头像地址
	 */
	public String getImageUrlByUserID(String userID) {
		return IMAGE_SERVER + "UserPhoto/" + userID + ".jpg";
	}
}
