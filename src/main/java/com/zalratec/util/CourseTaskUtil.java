/*
 * Starts the course page's loading tasks, each after making sure the shared progress dialog is up.
 * Every task reports to the one callback given at construction, and the callback code tells the
 * results apart.
 */
package com.zalratec.util;

import android.content.Context;

import com.zalratec.R;
import com.zalratec.entity.CourseClassify;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.CourseTask;
import com.zalratec.task.GetClassifyDetailTask;
import com.zalratec.task.GetCourseClassifyTask;

/**
 * 课程页面的异步任务
 */
public class CourseTaskUtil {
	private Context context;
	private TaskCallBack taskCallBack;
	private AtelProgressDialog progressDialog;

	public CourseTaskUtil(Context context, TaskCallBack taskCallBack, AtelProgressDialog progressDialog) {
		this.context = context;
		this.taskCallBack = taskCallBack;
		this.progressDialog = progressDialog;
	}

	/**
	 * 获取课程分类（回调13）
	 */
	public void getCourseClassifyTask() {
		showDialog();
		new GetCourseClassifyTask(taskCallBack).execute();
	}

	/**
	 * 获取全部课程（回调3）
	 */
	public void getCourseListTask() {
		showDialog();
		// Constants.GIDEIDS goes to the task as its only parameter; it is null after a logout.
		new CourseTask(taskCallBack).execute(Constants.GIDEIDS);
	}

	/**
	 * 按分类获取课程（回调14）
	 */
	public void getCourseByClassify(CourseClassify classify) {
		showDialog();
		new GetClassifyDetailTask(taskCallBack, classify).execute();
	}

	// 对话框已显示时沿用，否则旧的对话框将无法关闭
	private void showDialog() {
		if (!progressDialog.isShowing()) {
			progressDialog.createDialog(context.getString(R.string.course_loading));
		}
	}
}
