/*
 * Asks the server whether the recipients in the caller's request pairs exist. Under action 59 it
 * returns the EmailReceiverValid object that praseJson builds from the first row of element 1,
 * sub-array 0. A null reply, an empty top level or an empty element 1 leaves the result object
 * unset.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.EmailReceiverValid;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断收信人是否存在
 * 
 * 
 */
class EmailReceiverValidTask extends BaseTask {

	private List<NameValuePair> pairs;

	public EmailReceiverValidTask(TaskCallBack taskCallBack, List<NameValuePair> pairs) {
		super(taskCallBack);
		this .pairs = pairs;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		// 定义返回结果
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(59);

		String url = "http://service.example/LMS/modulev3/message/getReceiverValid.xjson";
		byte[] bytes = HttpClients.doPost(url, pairs);
		String json = null;
		try {
			if (bytes != null) {
				json = new String(bytes, "UTF-8");
				Log.i("EmailReceiverValidTask==", json);

				JSONArray jsonToApp = new JSONArray(json);
				if (jsonToApp != null && jsonToApp.length() > 0) {
					JSONArray btJson = (JSONArray) jsonToApp.get(1);
					if (btJson != null && btJson.length() > 0) {
						JSONArray jsonArray = (JSONArray) btJson.get(0);
						// This row is read without first checking that the inner array is
						// non-empty. An empty one throws JSONException from get(0), which is
						// caught below, so the object stays unset.
						JSONObject jsonObject = (JSONObject) jsonArray.get(0);
						EmailReceiverValid receiverValid = EmailReceiverValid.praseJson(jsonObject);
						taskResult.setObj(receiverValid);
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
