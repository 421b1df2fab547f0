/*
 * Fetches all knowledge-base categories in a request with no form fields, under action 21. The
 * rows of result set 2's first table are each parsed into a KnowledgeClassify, in order. A null
 * response or a parse error leaves obj unset, while an empty table gives an empty list.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.KnowledgeClassify;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 查询知识库的所有分类
 */
public class SelectKnowledgeClassifyTask extends BaseTask {

	public SelectKnowledgeClassifyTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		result.setAction(21);
		String url = "http://service.example/LMS/modulev3/knowledge/selKnowledgeType.xjson";

		// A null pairs list posts no fields.
		byte[] bytes = HttpClients.doPost(url, null);
		if (bytes != null) {
			try {
				String res = new String(bytes, "UTF-8");
				Log.e("json", "SelectKnowledgeClassifyTask    " + res);
				List<KnowledgeClassify> classifies = new ArrayList<KnowledgeClassify>();

				JSONArray jsonArray = new JSONArray(res);
				jsonArray = jsonArray.getJSONArray(2).getJSONArray(0);
				for (int i = 0; i < jsonArray.length(); i++) {
					KnowledgeClassify classify = new KnowledgeClassify();
					// The category objects feed SelectKnowledgeClassifyDocTask, which reads their
					// AssortID.
					classify.parseJson(jsonArray.getJSONObject(i));
					classifies.add(classify);
				}
				result.setObj(classifies);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
