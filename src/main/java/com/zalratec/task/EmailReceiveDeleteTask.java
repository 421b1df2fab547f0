/*
 * Deletes inbox messages named by the caller's request pairs and reports under action 43. It sets
 * the result object to 102 only when the reply's element 1, sub-array 0, holds a non-empty first
 * object; the row's fields are not read. Any other reply, a null body or a JSON error leaves the
 * object unset.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收件箱删除
 * 
 * 
 */
class EmailReceiveDeleteTask extends BaseTask {

	private List<NameValuePair> pairs;

	public EmailReceiveDeleteTask(TaskCallBack taskCallBack, List<NameValuePair> pairs) {
		super(taskCallBack);
		this .pairs = pairs;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		// 定义返回结果
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(43);
		String url = "http://service.example/LMS/modulev3/message/deleteMessReceive.xjson";
		byte[] bytes = HttpClients.doPost(url, pairs);
		String json = null;
		try {
			if (bytes != null) {
				json = new String(bytes, "UTF-8");
				Log.e("EmailSendDeleteTask==", json);

				JSONArray jsonToApp = new JSONArray(json);
				// Each level is checked for being non-empty before indexing, so a reply such as
				// [[],[]] falls through without an exception and leaves the object unset.
				if (jsonToApp != null && jsonToApp.length() > 0) {
					JSONArray btJson = (JSONArray) jsonToApp.get(1);
					if (btJson != null && btJson.length() > 0) {
						JSONArray jsonArray = (JSONArray) btJson.get(0);
						if (jsonArray != null && jsonArray.length() > 0) {
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							boolean jsonObjectIsNotNull = jsonObject != null;
							boolean jsonObjectIsNotBlank = jsonObject.length() > 0;
							if ((jsonObjectIsNotNull & jsonObjectIsNotBlank)) {
								taskResult.setObj(102);
							}
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskResult;
	}

}
