/*
 * Registration step that checks whether an email address is already taken, under action 16. It
 * posts param[0] as Email and reads IsExist from the first row of result set 1's first table. obj
 * becomes Boolean true only when IsExist is "0". A null response or a JSON error leaves obj unset.
 */
package com.zalratec.task;

import android.util.Log;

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
 * 注册：检查邮箱(param[0])是否可用，obj 为 true 表示可用
 */
public class RegisterStep1Task extends BaseTask {

	public RegisterStep1Task(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(16);
		String url = "http://service.example/lms/modulev3/register/checkEmail.xjson";
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("Email", param[0]));
		byte[] bytes = HttpClients.doPost(url, valuePairs);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "RegisterStep1Task    " + json);
				JSONArray jsonArray = new JSONArray(json).getJSONArray(1).getJSONArray(0);
				String isExist = jsonArray.getJSONObject(0).getString("IsExist");
				// Example: IsExist "0" gives true, meaning available; "1" or any other value gives
				// false. The literal is compared first, so a null value also yields false.
				taskResult.setObj(Boolean.valueOf("0".equals(isExist)));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return taskResult;
	}
}
