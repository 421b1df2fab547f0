/*
 * Loads the user's favorite documents, page 0 with up to 100 rows, and returns them as
 * KnowledgeDoc objects under action 24. Each row from element 2, sub-array 0, is copied field by
 * field rather than through a parse method, and every document is marked as a favorite. The list
 * is set only after all rows parse. A single row missing a field throws JSONException and leaves
 * the result object unset, and a null reply does the same.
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
 * 获取我关注的文档
 * 
 *
 */
public class DocGetFavoriteTask extends BaseTask {

	public DocGetFavoriteTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		
		// 定义返回结果
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(24);
		
		List<KnowledgeDoc> knowledgeDocs = new ArrayList<KnowledgeDoc>();
		
		String url = "http://service.example/lms/modulev3/center/getKnowledgeStoreList.xjson";
		
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("pageIndex", "0"));
		valuePairs.add(new BasicNameValuePair("pageSize", "100"));
		
		byte[] bytes = HttpClients.doPost(url, valuePairs);
		String json = null;
		if (bytes != null) {
			try {
				json = new String(bytes, "UTF-8");
				Log.e("json", "DocGetFavoriteTask    " + json);
				
				JSONArray jsonArray = new JSONArray(json);
				jsonArray = jsonArray.getJSONArray(2).getJSONArray(0);
				
				for (int i = 0; i < jsonArray.length(); i++) {
					KnowledgeDoc knowledgeDoc = new KnowledgeDoc();
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					// The document's ID comes from KnowID, while the row's own ID becomes the
					// favorite ID that DocDelFavoriteTask sends to delete it.
					knowledgeDoc.setID(jsonObj.getString("KnowID"));
					knowledgeDoc.setFavoriteID(jsonObj.getString("ID"));
					knowledgeDoc.setStoreTime(jsonObj.getString("StoreTime"));
					// The row carries the submitter's name only; SubmitID stays unset.
					knowledgeDoc.setSubmitName(jsonObj.getString("SubmitName"));
					knowledgeDoc.setTitle(jsonObj.getString("Title"));
					knowledgeDoc.setFavorite(true);
					
					knowledgeDocs.add(knowledgeDoc);
				}
				
				taskResult.setObj(knowledgeDocs);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return taskResult;
	}

}
