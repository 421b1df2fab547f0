/*
 * Stores course categories in a private preferences file as a count plus indexed keys. For
 * example, two categories give count 2 and the keys AssortID_0, AssortName_0, AssortID_1 and
 * AssortName_1.
 */
package com.zalratec.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalratec.entity.CourseClassify;

import java.util.List;

/**
 * 课程分类保存在SharedPreferences中
 */
public class CourseClassifyShared {
	private SharedPreferences shared;

	public CourseClassifyShared(Context context) {
		shared = context.getSharedPreferences("course_classify", Context.MODE_PRIVATE);
	}

	public void clearClassifyShared() {
		// commit writes synchronously, so the file is empty when this returns.
		shared.edit().clear().commit();
	}

	/**
	 * Keys with an index at or past the new count stay in the file from earlier, larger lists, so
	 * readers must stop at count; clearClassifyShared removes them.
	 */
	public void setClassifyToShared(List<CourseClassify> classifies) {
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt("count", classifies.size());
		for (int i = 0; i < classifies.size(); i++) {
			editor.putString("AssortID_" + i, classifies.get(i).getAssortID());
			editor.putString("AssortName_" + i, classifies.get(i).getAssortName());
		}
		editor.commit();
	}
}
