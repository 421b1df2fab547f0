/*
 * Posts an answer to a question and returns whether the server accepted it, under action 34. The
 * flag is read from Column1 of the first row of the first table in result set 1. A null response
 * or a JSON error leaves setObj uncalled, so obj is a Boolean only when parsing completes.
 */
package com.zalratec.task;

import android.util.Log;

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
 * 回答问题
 */
public class QueAddAnswerTask extends BaseTask {

	public QueAddAnswerTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(34);
		String url = "http://service.example/LMS/modulev3/problem/addAnswer.xjson";

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		// param[0]：回答内容，param[1]：问题ID
		valuePairs.add(new BasicNameValuePair("AnswerContent", param[0]));
		valuePairs.add(new BasicNameValuePair("ProblemID", param[1]));

		// A false obj means the server replied with a Column1 other than "1". This is different
		// from obj never being set at all.
		byte[] bytes = HttpClients.doPost(url, valuePairs);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "QueAddAnswerTask    " + json);
				JSONArray jsonArray = new JSONArray(json);
				// 服务器以 Column1 为 "1" 表示成功
				taskResult.setObj(jsonArray.getJSONArray(1).getJSONArray(0).getJSONObject(0).getString("Column1").equals("1"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return taskResult;
	}
}
