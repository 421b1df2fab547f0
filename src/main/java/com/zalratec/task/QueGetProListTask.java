/*
 * Fetches one page of online questions filtered by solved state, under action 29. It posts DelType
 * together with fixed paging of page 0 and size 100. Each row of result set 2's first table
 * becomes a Question via parseJson. When the request or parsing fails, obj stays unset.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.Question;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取在线问题列表（待解决或已解决）
 */
public class QueGetProListTask extends BaseTask {

	public QueGetProListTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(29);
		String url = "http://service.example/LMS/modulev3/problem/getProblemList.xjson";

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		// param[0]：0 待解决，1 已解决
		valuePairs.add(new BasicNameValuePair("DelType", param[0]));
		// Paging is fixed, so callers get only the first page and cannot ask for more through this
		// task.
		valuePairs.add(new BasicNameValuePair("pageIndex", "0"));
		valuePairs.add(new BasicNameValuePair("pageSize", "100"));

		byte[] bytes = HttpClients.doPost(url, valuePairs);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "QueGetProListTask    " + json);
				JSONArray jsonArray = new JSONArray(json).getJSONArray(2).getJSONArray(0);
				// An empty table gives an empty list. Rows keep the server's order.
				ArrayList<Question> questions = new ArrayList<Question>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Question question = new Question();
					question.parseJson(jsonArray.getJSONObject(i));
					questions.add(question);
				}
				taskResult.setObj(questions);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return taskResult;
	}
}
