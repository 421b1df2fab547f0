/*
 * Callback that receives a TaskResult when a task finishes.
 */
package com.zalratec.listener;

import com.zalratec.task.TaskResult;

public interface TaskCallBack {
	public void callBack(TaskResult result);
}
