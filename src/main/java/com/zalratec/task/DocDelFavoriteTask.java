/*
 * Removes a favorite by posting the document's favorite ID, not its own ID, and reports under
 * action 26. As in the add task, Column1 of the first row in element 1, sub-array 0, decides the
 * result: "1" gives true and anything else false. A null or unparsable reply leaves the object
 * unset.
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
 * 删除文档的关注
 * 
 *
 */
public class DocDelFavoriteTask extends BaseTask {

	private KnowledgeDoc doc = null;
	
	public DocDelFavoriteTask(TaskCallBack taskCallBack, KnowledgeDoc doc) {
		super(taskCallBack);
		
		this.doc = doc;
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		
		// 定义返回结果
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(26);
		
		String url = "http://service.example/LMS/modulev3/center/deleteKnowledgeStore.xjson";
		
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		// DocGetFavoriteTask fills this from each row's ID field, while the document's own ID
		// comes from KnowID.
		valuePairs.add(new BasicNameValuePair("ID", doc.getFavoriteID()));
		
		byte[] bytes = HttpClients.doPost(url, valuePairs);
		String json = null;
		if (bytes != null) {
			try {
				json = new String(bytes, "UTF-8");
				Log.e("json", "DocDelFavoriteTask    " + json);
				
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
