/*
 * Deletes sent-box messages given by the caller's request pairs and reports under action 52. Like
 * the inbox delete, it sets the result object to 102 only when the first row of the reply's
 * element 1, sub-array 0, is a non-empty object, and it does not read that row's fields. Any other
 * reply, a null body or a JSON error leaves the object unset.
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
 * 发件箱删除
 * 
 * 
 */
class EmailSendDeleteTask extends BaseTask {

	/**
	 * Built by the caller and posted unchanged; they choose which sent messages are removed.
	 */
	private List<NameValuePair> pairs;

	public EmailSendDeleteTask(TaskCallBack taskCallBack, List<NameValuePair> pairs) {
		super(taskCallBack);
		this .pairs = pairs;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		// 定义返回结果
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(52);

		String url = "http://service.example/LMS/modulev3/message/deleteMessSend.xjson";
		byte[] bytes = HttpClients.doPost(url, pairs);
		String json = null;
		try {
			if (bytes != null) {
				json = new String(bytes, "UTF-8");
				Log.i("EmailSendDeleteTask==", json);

				JSONArray jsonToApp = new JSONArray(json);
				if (jsonToApp != null && jsonToApp.length() > 0) {
					JSONArray btJson = (JSONArray) jsonToApp.get(1);
					if (btJson != null && btJson.length() > 0) {
						JSONArray jsonArray = (JSONArray) btJson.get(0);
						// Empty levels fall through instead of throwing. For example, [[],[[]]]
						// passes the first two checks, but its inner array is empty, so the task
						// ends with no result object.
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
