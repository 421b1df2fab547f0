/*
 * Submits a new question with its category, title and content, and reports acceptance under action
 * 36. The same Column1 check used by the answer task decides the Boolean put in obj. When the
 * response is null or malformed, setObj is never reached.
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
 * 提问
 */
public class QueAddProblemTask extends BaseTask {

	public QueAddProblemTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(36);
		String url = "http://service.example/LMS/modulev3/problem/addProblem.xjson";

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("AssortID", param[0]));
		valuePairs.add(new BasicNameValuePair("AssortName", param[1]));
		valuePairs.add(new BasicNameValuePair("Title", param[2]));
		// 内容中可带图片标签 <img alt="" src="路径" />
		valuePairs.add(new BasicNameValuePair("Content", param[3]));

		// Any images must already be uploaded and referenced inside Content, because this request
		// carries only text fields.
		byte[] bytes = HttpClients.doPost(url, valuePairs);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "QueAddProblemTask    " + json);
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
