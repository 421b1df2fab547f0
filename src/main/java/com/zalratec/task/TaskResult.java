/*
 * Plain holder that a task fills and returns: an action code naming the task, the main result
 * object, and a second object that is available for extra data.
 */
package com.zalratec.task;

/**
 * 异步任务的结果：action 区分是哪个任务，obj 为结果数据，失败时为 null
 */
public class TaskResult {

	private int action;
	private Object obj;
	private Object obj2;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Object getObj2() {
		return obj2;
	}

	public void setObj2(Object obj2) {
		this.obj2 = obj2;
	}

}
