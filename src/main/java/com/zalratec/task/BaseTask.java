/*
 * Base for the background tasks: subclasses build a TaskResult off the UI thread, and
 * onPostExecute hands it to the TaskCallBack given at construction.
 */
package com.zalratec.task;

import android.os.AsyncTask;

import com.zalratec.listener.TaskCallBack;

/**
 * 所有异步任务的基类，负责执行完成之后的回调
 * 
 */
public abstract class BaseTask extends AsyncTask<String, Integer, TaskResult> {

	TaskCallBack taskCallBack;

	public BaseTask(TaskCallBack taskCallBack) {
		this.taskCallBack = taskCallBack;
	}

	/**
	 * 任务完成后进行回调
	 */
	@Override
	protected void onPostExecute(TaskResult result) {
		super.onPostExecute(result);
		taskCallBack.callBack(result);
	}

}
