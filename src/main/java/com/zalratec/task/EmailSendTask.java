/*
 * Posts a new message's fields and reports the outcome as the integer 100 or 101 in the result's
 * object. Element 1 of the reply array decides: an empty array gives 100, and anything else gives
 * 101.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

class EmailSendTask  extends BaseTask{
	private List<NameValuePair> pairs;
	
	public EmailSendTask(TaskCallBack callBack,List<NameValuePair> pairs) {
		super(callBack);
		this.pairs = pairs;
	}

	@Override
	protected TaskResult doInBackground(String... arg0) {
		TaskResult mTaskResult = new TaskResult();
		mTaskResult.setAction(42);
		String url="http://v3.elearning.example/LMS/modulev3/message/newMessage.xjson";
		byte[] bytes = HttpClients.doPost(url, pairs);
		try {
			if(bytes!=null){
				 String resultS = new String(bytes,"UTF-8");
				 Log.i("EmailSendTask==", resultS);
				 JSONArray parent = new JSONArray(resultS);
				 if(parent!=null&&parent.length()>0){
					 Log.e("EmailSendTask", resultS);
					 // If the reply has only one element, get(1) throws JSONException, which is
					 // caught. Neither 100 nor 101 is then set, just as when the request returns
					 // no bytes.
					 JSONArray jsonArray = (JSONArray) parent.get(1);
					 // an empty error array means the message was sent
					 if(jsonArray!=null && jsonArray.length() == 0){
						 mTaskResult.setObj(100);
					}else{
						 mTaskResult.setObj(101);
					}
				 }		 	 
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mTaskResult;
	}
}
