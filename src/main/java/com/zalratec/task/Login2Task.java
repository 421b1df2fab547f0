/*
 * Second login step, tagged as action 2. It posts with no form fields, relying on the session
 * cookie that HttpClients kept from LoginTask, and returns the user parsed by Login2. It must run
 * after LoginTask has received its cookie.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.Login2;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 登录第二步：按会话cookie取得登录用户的信息
 */
public class Login2Task extends BaseTask {

	public Login2Task(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(2);
		String url = "http://service.example/lms/modulev3/login/getLoginUser.xjson";
		// Null pairs give an empty body, so only the Cookie header identifies the user.
		byte[] bytes = HttpClients.doPost(url, null);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "Login2Task    " + json);
				JSONArray jsonArray = new JSONArray(json);
				// 没有用户信息（未登录）时结果为空，不能当作成功
				if (jsonArray.length() > 0) {
					Login2 login2 = new Login2();
					// Login2 parses the whole top-level array, not a nested object.
					login2.parseJson(jsonArray);
					taskResult.setObj(login2);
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
