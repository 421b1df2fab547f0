/*
 * Stores the given knowledge document as a favorite by posting its ID, submitter ID and submitter
 * name, and reports the outcome under action 25. The Column1 field of the first object in the
 * reply's element 1, sub-array 0, decides the result: it is true when Column1 equals "1" and false
 * otherwise. A null or unparsable reply leaves the object unset rather than false, so callers see
 * three outcomes.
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

/**
 * 知识库添加文档到我的关注
 * 
 *
 */
public class DocAddFavoriteTask extends BaseTask {

	/**
	 * Supplied by the constructor and read on the background thread; its ID and submitter fields
	 * form the request.
	 */
	private KnowledgeDoc doc = null;
	
	public DocAddFavoriteTask(TaskCallBack taskCallBack, KnowledgeDoc doc) {
		super(taskCallBack);
		
		this.doc = doc;
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		
		// 定义返回结果
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(25);
		
		String url = "http://service.example/LMS/modulev3/knowledge/knowledgeStore.xjson";
		
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("ID", doc.getID()));
		valuePairs.add(new BasicNameValuePair("SubmitID", doc.getSubmitID()));
		valuePairs.add(new BasicNameValuePair("SubmitName", doc.getSubmitName()));
		
		byte[] bytes = HttpClients.doPost(url, valuePairs);
		String json = null;
		if (bytes != null) {
			try {
				json = new String(bytes, "UTF-8");
				Log.e("json", "DocAddFavoriteTask    " + json);
				
				JSONArray jsonArray = new JSONArray(json);
				if (jsonArray != null) {
					if (jsonArray.getJSONArray(1).getJSONArray(0).getJSONObject(0).getString("Column1").equals("1")) {
						taskResult.setObj(true);
					}
					else {
						taskResult.setObj(false);
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return taskResult;
	}

}
