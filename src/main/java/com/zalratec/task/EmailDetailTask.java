/*
 * Fetches an inbox message's details using request pairs built by the caller and returns a list of
 * EmailDetail objects under action 41. Rows come from element 1, sub-array 0, of the reply; empty
 * objects are skipped, and so are rows for which EmailDetail.praseJson returns null. The list is
 * set only when the top-level array is non-empty. An empty array, a null reply or a JSON error
 * leaves the object unset.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.EmailDetail;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取收件箱邮件详情
 * 
 *
 */
class EmailDetailTask extends BaseTask {

	/**
	 * Form fields posted as given; the task neither adds to them nor checks them.
	 */
	private List<NameValuePair> pairs;

	public EmailDetailTask(TaskCallBack taskCallBack, List<NameValuePair> pairs) {
		super(taskCallBack);
		this .pairs = pairs;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		// 定义返回结果
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(41);
		String url = "http://service.example/LMS/modulev3/message/getMessReceiveDetail.xjson";
		byte[] bytes = HttpClients.doPost(url, pairs);
		String json = null;
		try {
			if (bytes != null) {
				json = new String(bytes, "UTF-8");
				Log.i("EmailDetailTask1==", json);

				JSONArray jsonToApp = new JSONArray(json);
				// A reply of [] stops here, so the result carries no list at all rather than an
				// empty one.
				if (jsonToApp != null && jsonToApp.length() > 0) {
					ArrayList<EmailDetail> list = new ArrayList<EmailDetail>();
					
					JSONArray btJson = (JSONArray) jsonToApp.get(1);
					JSONArray jsonArray = (JSONArray) btJson.get(0);
				
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						boolean jsonObjectIsNotNull = jsonObject != null;
						boolean jsonObjectIsNotBlank = jsonObject.length() > 0;
						if ((jsonObjectIsNotNull & jsonObjectIsNotBlank)) {
							EmailDetail emailDetail = EmailDetail.praseJson(jsonObject);
							if (emailDetail!=null) {
								list .add(emailDetail);
							}
						}
					}
					taskResult.setObj(list);
					return taskResult;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskResult;
	}

}
