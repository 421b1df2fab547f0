/*
 * First login step, tagged as action 1. It posts the user name and password and parses a Login
 * from [1][0][0]. HttpClients.doPost stores the session cookie from the response, and Login2Task
 * later sends that cookie.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.Login;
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
 * 登录第一步：校验用户名(param[0])和密码(param[1])，服务器以cookie开始会话
 */
public class LoginTask extends BaseTask {

	public LoginTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(1);
		String url = "http://service.example/lms/modulev3/login/userLogin.xjson";
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("UserName", param[0]));
		// The name and password must be passed as param[0] and param[1]; fewer arguments throw.
		valuePairs.add(new BasicNameValuePair("Password", param[1]));
		byte[] bytes = HttpClients.doPost(url, valuePairs);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "LoginTask    " + json);
				JSONArray jsonArray = new JSONArray(json).getJSONArray(1).getJSONArray(0);
				Login login = new Login();
				login.parseJson(jsonArray.getJSONObject(0));
				// Reached only when the request returned bytes and the layout parsed; otherwise
				// obj stays unset.
				taskResult.setObj(login);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return taskResult;
	}
}
