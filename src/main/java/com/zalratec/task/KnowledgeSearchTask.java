/*
 * Posts a title keyword for the first page of up to 100 matching documents and returns them as
 * KnowledgeDoc objects in a TaskResult tagged 27.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.KnowledgeDoc;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按标题关键字搜索文档，param[0]为关键字
 */
public class KnowledgeSearchTask extends BaseTask {

	public KnowledgeSearchTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(27);

		String url = "http://service.example/lms/modulev3/knowledge/getKnowledgeListByTitle.xjson";

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		// The caller must pass the keyword as param[0], because an empty array throws. A null
		// keyword is sent as empty, and other text is form-encoded as UTF-8.
		valuePairs.add(new BasicNameValuePair("Title", param[0]));
		valuePairs.add(new BasicNameValuePair("pageIndex", "0"));
		valuePairs.add(new BasicNameValuePair("pageSize", "100"));

		byte[] bytes = HttpClients.doPost(url, valuePairs);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "KnowledgeSearchTask    " + json);

				JSONArray jsonArray = new JSONArray(json);
				// The layout is the same as the newest-shares response, with the documents at
				// [2][0].
				jsonArray = jsonArray.getJSONArray(2).getJSONArray(0);

				List<KnowledgeDoc> docs = new ArrayList<KnowledgeDoc>();
				for (int i = 0; i < jsonArray.length(); i++) {
					KnowledgeDoc doc = new KnowledgeDoc();
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					doc.parseJson(jsonObj);
					docs.add(doc);
				}
				// Set only when the whole array has parsed; a null response or a JSON error leaves
				// obj unset.
				taskResult.setObj(docs);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return taskResult;
	}

}
