/*
 * Final registration step: creates the user with a role ID, under action 18. The user name, real
 * name, email and password come from the User given at construction, with the role ID added last.
 * The new user's ID, read from the first row of result set 1's first table, is put in obj. A null
 * or malformed response leaves obj unset.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.User;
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
 * 注册：以角色ID添加用户，obj 为新用户的ID
 */
public class RegisterStep3Task extends BaseTask {

	/**
	 * Source of every posted account field. It must be non-null, or the first getter call throws
	 * before any request.
	 */
	private User user;
	/**
	 * Role ID to post. The step-two task's obj supplies such a value.
	 */
	private String roleID;

	public RegisterStep3Task(TaskCallBack taskCallBack, User user, String roleID) {
		super(taskCallBack);
		this.user = user;
		this.roleID = roleID;
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(18);
		String url = "http://service.example/lms/modulev3/register/addUser.xjson";
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("UserName", user.getUSERNAME()));
		valuePairs.add(new BasicNameValuePair("RealName", user.getREALNAME()));
		valuePairs.add(new BasicNameValuePair("Email", user.getEMAIL()));
		// The password is read from the User and posted as a form value in the same request as the
		// other fields.
		valuePairs.add(new BasicNameValuePair("Password", user.getPASSWORD()));
		valuePairs.add(new BasicNameValuePair("RoleID", roleID));
		byte[] bytes = HttpClients.doPost(url, valuePairs);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "RegisterStep3Task    " + json);
				JSONArray jsonArray = new JSONArray(json).getJSONArray(1).getJSONArray(0);
				// The ID is returned as the server's string, with no numeric parsing.
				taskResult.setObj(jsonArray.getJSONObject(0).getString("ID"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return taskResult;
	}
}
