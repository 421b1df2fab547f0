/*
 * Posts the caller's paging pairs to the received-message list endpoint and parses each object at
 * element 0 of element 2 of the reply into an EmailInfo. The list is attached only after every
 * item parses, so a JSONException anywhere leaves the result with action 40 and no object.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.EmailInfo;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EmailTask  extends BaseTask{
	
	private List<NameValuePair> pairs;
	
	/**
	 * Leaves pairs null, so doInBackground hands null to HttpClients.doPost, as
	 * GetCourseClassifyTask also does.
	 */
	public EmailTask(TaskCallBack callBack) {
		super(callBack);
	}
	
	public EmailTask(TaskCallBack callBack,List<NameValuePair> pairs) {
		super(callBack);
		this.pairs = pairs;
	}

	@Override
	protected TaskResult doInBackground(String... arg0) {
		TaskResult result = new TaskResult();
		result.setAction(40);
		String url = "http://v3.elearning.example/LMS/modulev3/message/getMessReceiveList.xjson";
		byte[] bytes = HttpClients.doPost(url, pairs);
		try {
			if(bytes!=null){
				String res = new String(bytes,"UTF-8");
				Log.e("json", res);
				JSONArray parent = new JSONArray(res);
				if(parent!=null&&parent.length()>0){
					List<EmailInfo> emailList = new ArrayList<EmailInfo>();
					JSONArray pJSONArray = (JSONArray)parent.get(2);
					JSONArray jsonArray = (JSONArray)pJSONArray.get(0);
					// An empty item array still yields an empty list, which is distinct from the
					// no-object failure case.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						EmailInfo obj = EmailInfo.praseJson(jsonObj);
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
