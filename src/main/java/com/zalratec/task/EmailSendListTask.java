/*
 * Posts the caller's paging pairs to the sent-message list endpoint and turns each object in the
 * reply's nested array into an EmailSendInfo. The items sit at element 0 of element 2 of the
 * top-level array, a different path from the detail task's element 1.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.EmailSendInfo;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EmailSendListTask extends BaseTask{
	private List<NameValuePair>pairs;
	
	public EmailSendListTask(TaskCallBack callBack,List<NameValuePair> pairs) {
		super(callBack);
		this.pairs = pairs;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		result.setAction(50);
		String url = "http://v3.elearning.example/LMS/modulev3/message/getMessSendList.xjson";
		byte[] bytes = HttpClients.doPost(url, pairs);
		try {
			if(bytes!=null){
				String res = new String(bytes,"UTF-8");
				Log.e("json", res);
				JSONArray parent = new JSONArray(res);
				if(parent!=null&&parent.length()>0){
					List<EmailSendInfo> emailList = new ArrayList<EmailSendInfo>();
					// No length checks guard these two reads. A short reply throws JSONException,
					// which is caught, so the result keeps action 50 and no list rather than a
					// partial one, because setObj only runs after the loop.
					JSONArray pJSONArray = (JSONArray)parent.get(2);
					JSONArray jsonArray = (JSONArray)pJSONArray.get(0);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						EmailSendInfo obj = EmailSendInfo.praseJson(jsonObj);
						emailList.add(obj);
					}
					result.setObj(emailList);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
