package com.zalratec.task;

import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通知标记为已读。无论成功与否都以 action 62 回调，调用方据此打开详情
 */
class NoticeReadMarkTask extends BaseTask {
	private List<NameValuePair> pairs;

	public NoticeReadMarkTask(TaskCallBack taskCallBack, List<NameValuePair> pairs) {
		super(taskCallBack);
		this.pairs = pairs;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(62);
		String url = "http://service.example/LMS/modulev3/notice/setNoticeReadMark.xjson";
		byte[] bytes = HttpClients.doPost(url, pairs);
		try {
			if (bytes != null) {
				JSONArray parent = new JSONArray(new String(bytes, "UTF-8"));
				// The response is an array of result sets, and only the row count of the first
				// table in set 1 is checked. One or more rows sets obj to 102. An empty table, a
				// null response or a parse error leaves setObj uncalled.
				if (parent.getJSONArray(1).getJSONArray(0).length() > 0) {
					taskResult.setObj(102);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskResult;
	}
}
