/*
 * Creates the notice tasks and starts them, all sharing one TaskCallBack. Each public method
 * builds a new list of form fields and runs a new task instance on it. Results therefore reach the
 * same callback and are told apart by the action each task sets.
 */
package com.zalratec.task;

import android.content.Context;

import com.zalratec.listener.TaskCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 通知相关任务：列表(60)，详情(61)，已读标记(62)
 */
public class NoticeTaskUtils {
	private TaskCallBack mTaskCallBack;
	/**
	 * Stored by the constructor but read by none of the shown methods.
	 */
	private Context mContext;

	public NoticeTaskUtils(Context context, TaskCallBack taskCallBack) {
		this.mContext = context;
		this.mTaskCallBack = taskCallBack;
	}

	/**
	 * All three values are posted as strings without checking. Paging is passed through here,
	 * unlike the question tasks, which fix page 0 and size 100.
	 */
	public void getNoticeList(String roleID, String pageIndex, String pageSize) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("RoleID", roleID));
		pairs.add(new BasicNameValuePair("pageIndex", pageIndex));
		pairs.add(new BasicNameValuePair("pageSize", pageSize));
		new NoticeListTask(mTaskCallBack, pairs).execute();
	}

	/**
	 * Sends only NoticeID. The read-mark task reports with action 62 whether or not the mark
	 * succeeds.
	 */
	public void readMark(String noticeID) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("NoticeID", noticeID));
		new NoticeReadMarkTask(mTaskCallBack, pairs).execute();
	}

	/**
	 * Field order here is NoticeID then RoleID. The detail task posts the list as it is.
	 */
	public void getNoticeDetail(String noticeID, String roleID) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("NoticeID", noticeID));
		pairs.add(new BasicNameValuePair("RoleID", roleID));
		new NoticeDetailTask(mTaskCallBack, pairs).execute();
	}
}
