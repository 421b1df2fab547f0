/*
 * Registration step that asks the server for the role ID to give a new user, posting no form
 * fields, under action 17. The RoleID string from the first row of result set 1's first table goes
 * into obj. A null or malformed response leaves obj unset.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 注册：取得新用户的角色ID
 */
public class RegisterStep2Task extends BaseTask {

	public RegisterStep2Task(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(17);
		String url = "http://service.example/lms/modulev3/register/getRegisterRole.xjson";
		byte[] bytes = HttpClients.doPost(url, null);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "RegisterStep2Task    " + json);
				JSONArray jsonArray = new JSONArray(json).getJSONArray(1).getJSONArray(0);
				// getString fails with JSONException when the table has no row, so obj is then
				// never set. An empty table is not turned into a null RoleID.
				taskResult.setObj(jsonArray.getJSONObject(0).getString("RoleID"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return taskResult;
	}
}
