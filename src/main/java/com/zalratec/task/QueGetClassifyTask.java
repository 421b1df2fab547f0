/*
 * Fetches every question category in one request with no form fields, and returns them as
 * QuestionClassify objects under action 28. The rows come from the first table of result set 2.
 * Each row object is filled by parseJson.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.QuestionClassify;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 获取问题分类
 */
public class QueGetClassifyTask extends BaseTask {

	public QueGetClassifyTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(28);
		String url = "http://service.example/LMS/modulev3/problem/getProblemAssort.xjson";

		// Passing null means no form fields are posted. This relies on HttpClients.doPost
		// accepting a null list.
		byte[] bytes = HttpClients.doPost(url, null);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "QueGetClassifyTask    " + json);
				JSONArray jsonArray = new JSONArray(json).getJSONArray(2).getJSONArray(0);
				// ArrayList：提问时作为 Parcelable 列表传给提问界面
				ArrayList<QuestionClassify> classifies = new ArrayList<QuestionClassify>();
				// Rows keep the server's order. An empty table yields an empty list, while a
				// failed request leaves obj unset.
				for (int i = 0; i < jsonArray.length(); i++) {
					QuestionClassify classify = new QuestionClassify();
					classify.parseJson(jsonArray.getJSONObject(i));
					classifies.add(classify);
				}
				taskResult.setObj(classifies);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return taskResult;
	}
}
