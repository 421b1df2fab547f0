/*
 * Posts the caller's pairs to the sent-message detail endpoint and turns the reply into one
 * EmailSendDetail. The reply must be a JSON array whose element 1 is an array whose element 0
 * holds the detail objects, and only the first of those objects is parsed. A missing index or a
 * non-JSON body raises a JSONException, which is caught, so the result then carries action 51 and
 * no object.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.EmailSendDetail;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EmailSendDetailTask  extends BaseTask{
	private List<NameValuePair> pairs;
	
	public EmailSendDetailTask(TaskCallBack callBack,List<NameValuePair> pairs) {
		super(callBack);
		this.pairs = pairs;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		result.setAction(51);
		String url="http://v3.elearning.example/LMS/modulev3/message/getMessSendDetail.xjson";
		byte[] bytes = HttpClients.doPost(url, pairs);
		try {
			if(bytes!=null){
				 String resultS = new String(bytes,"UTF-8");
				 Log.i("EmailSendDetailTask1==", resultS);
				 JSONArray parent = new JSONArray(resultS);
				 if(parent!=null&&parent.length()>0){
					 JSONArray pJsonArray = (JSONArray)parent.get(1);
					 if(pJsonArray!=null&&pJsonArray.length()>0){
						 JSONArray jsonArray = (JSONArray)pJsonArray.get(0);
						 if(jsonArray!=null&&jsonArray.length()>0){
							 JSONObject jsonObj = jsonArray.getJSONObject(0);
								if(jsonObj!=null&&(jsonObj.length()>0)){
									// Objects after index 0 are ignored, and an empty object
									// leaves the result with no object, the same as a failed
									// request.
									EmailSendDetail mEmailDetail = EmailSendDetail.praseJson(jsonObj);
									result.setObj(mEmailDetail);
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
		return result;
	}
	
}
