/*
 * Marks a notice as read by posting the caller's pairs, and signals success through obj. The
 * action is always 62.
 */
package com.zalratec.task;

import com.zalratec.entity.NoticeDetail;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通知详情
 */
class NoticeDetailTask extends BaseTask {
	/**
	 * Form fields posted exactly as given. NoticeTaskUtils.readMark supplies only NoticeID.
	 */
	private List<NameValuePair> pairs;

	public NoticeDetailTask(TaskCallBack taskCallBack, List<NameValuePair> pairs) {
		super(taskCallBack);
		this.pairs = pairs;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(61);
		String url = "http://service.example/LMS/modulev3/notice/getNoticeDetail.xjson";
		byte[] bytes = HttpClients.doPost(url, pairs);
		try {
			if (bytes != null) {
				JSONArray parent = new JSONArray(new String(bytes, "UTF-8"));
				// 行数据在 [1][0]
				JSONArray jsonArray = parent.getJSONArray(1).getJSONArray(0);
				ArrayList<NoticeDetail> list = new ArrayList<NoticeDetail>();
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(NoticeDetail.fromJson(jsonArray.getJSONObject(i)));
				}
				taskResult.setObj(list);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskResult;
	}
}
