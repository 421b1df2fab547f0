/*
 * Posts for the newest shared knowledge documents, parses each into a KnowledgeDoc and returns the
 * list in a TaskResult tagged 23.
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
 * 查询最新分享的所有文档
 */
public class KnowledgeNewShareTask extends BaseTask {

	public KnowledgeNewShareTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		// The tag is set before the request, so a failed result carries it too.
		taskResult.setAction(23);

		String url = "http://service.example/LMS/modulev3/knowledge/getNewShareKnowledgeList.xjson";

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		// pageIndex 0 with pageSize 100 asks only for the first page of up to 100 documents.
		valuePairs.add(new BasicNameValuePair("pageIndex", "0"));
		valuePairs.add(new BasicNameValuePair("pageSize", "100"));

		byte[] bytes = HttpClients.doPost(url, valuePairs);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "KnowledgeNewShareTask    " + json);

				JSONArray jsonArray = new JSONArray(json);
				// The documents are the first element of the third element of the top-level array;
				// a shorter response throws JSONException.
				jsonArray = jsonArray.getJSONArray(2).getJSONArray(0);

				List<KnowledgeDoc> docs = new ArrayList<KnowledgeDoc>();
				for (int i = 0; i < jsonArray.length(); i++) {
					KnowledgeDoc doc = new KnowledgeDoc();
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					doc.parseJson(jsonObj);
					docs.add(doc);
				}
				// The list is set only after every object has parsed. A JSON error, or a null
				// response from doPost, leaves obj unset rather than partial.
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
