/*
 * Posts the caller's pairs and builds a map from each reply object's "pnvalue" string to its "MID"
 * string. The objects sit at element 0 of element 1 of the top-level array. The map is attached
 * only after every object has been read, so a failure partway through yields no map at all.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EmailSendPreNextTask  extends BaseTask{

	private List<NameValuePair> pairs;
	
	public EmailSendPreNextTask(TaskCallBack callBack,List<NameValuePair> pairs) {
		super(callBack);
		this.pairs = pairs;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		Log.e("EmailSendPreNextTask==", "0");
		result.setAction(53);
		String url="http://v3.elearning.example/LMS/modulev3/message/getMessSendPreNext.xjson";
		byte[] bytes = HttpClients.doPost(url, pairs);
		try {
			if(bytes!=null){
				 String resultS = new String(bytes,"UTF-8");
				 Log.i("EmailSendPreNextTask==", resultS);
				 JSONArray parent = new JSONArray(resultS);
				 if(parent!=null&&parent.length()>0){
					 JSONArray pJsonArray = (JSONArray)parent.get(1);
					 if(pJsonArray!=null&&pJsonArray.length()>0){
						 JSONArray jsonArray = (JSONArray)pJsonArray.get(0);
						 if(jsonArray!=null&&jsonArray.length()>0){
							 // Duplicate pnvalue keys keep the last MID, because HashMap.put
							 // replaces the earlier entry. Empty objects are skipped rather than
							 // treated as failures.
							 Map<String, String> map = new HashMap<String, String>();
							 for(int i = 0;i<jsonArray.length();i++){
								 JSONObject jsonObj = jsonArray.getJSONObject(i);
								 if(jsonObj!=null&&(jsonObj.length()>0)){
									 // getString throws JSONException when either key is missing,
									 // and that abandons the whole map through the catch below.
									 map.put(jsonObj.getString("pnvalue"),jsonObj.getString("MID"));						
								 }
							 }
							 result.setObj(map);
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
