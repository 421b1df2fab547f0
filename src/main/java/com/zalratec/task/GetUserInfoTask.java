/*
 * Loads the profile of the user in Constants.USER_ID and parses it into a User. The body may be
 * wrapped in parentheses, which are removed before parsing. The profile is the first object at
 * element 0 of element 1 of the array.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.User;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.util.Constants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoTask extends BaseTask {

	public GetUserInfoTask(TaskCallBack callBack) {
		super(callBack);
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		result.setAction(15);
		String url = "http://v3.elearning.example/LMS/modulev2/center/getProfile.xjson";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("ID", Constants.USER_ID));
		byte[] bytes = HttpClients.doPost(url, pairs);
		try {
			if(bytes!=null){
				User user = new User();
				String json = new String(bytes,"UTF-8");
				Log.e("json", "GetUserInfoTask    "+json);
				// strip the parentheses wrapped around the response, not those inside its values
				if(json.startsWith("(") && json.endsWith(")")){
					// For example, the body "([1,[[{}]]])" has length 12, and substring(1, 11)
					// keeps "[1,[[{}]]]". A body that starts with "(" but does not end with ")" is
					// parsed as is and fails as JSON.
					json = json.substring(1, json.length() - 1);
				}
				Log.e("json", json);
				JSONArray jsonArray = new JSONArray(json);
				jsonArray = jsonArray.getJSONArray(1);
				jsonArray = jsonArray.getJSONArray(0);
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				user.parseJson(jsonObject);
				// The User is set only after a full parse, so a JSONException leaves action 15 and
				// no User.
				result.setObj(user);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
