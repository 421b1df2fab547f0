/*
 * Fetches unfinished exams by posting fixed filters, logging whether a cookie exists for the URL,
 * and parsing the reply into SurveyFirstEntity objects. The result's object has three states:
 * absent when no bytes came back, null when the reply was not the expected JSON, and otherwise the
 * list, which may be empty.
 */
package com.zalratec.task;

import android.util.Log;
import android.webkit.CookieManager;

import com.zalratec.entity.SurveyFirstEntity;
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

public class GetExamList_Task extends BaseTask {

	public GetExamList_Task(TaskCallBack callBack) {
		super(callBack);
	};

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		result.setAction(7);

		List<SurveyFirstEntity> listEntity = new ArrayList<SurveyFirstEntity>();

		String url = "http://v3.elearning.example/LMS/modulev3/exam/getUnFinishedExamListByUID.xjson";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Paging is fixed at page 0 with size 10, and purposeID is a fixed value, so only one page
		// is requested.
		pairs.add(new BasicNameValuePair("EIDS", Constants.GIDEIDS));
		pairs.add(new BasicNameValuePair("pageIndex", "0"));
		pairs.add(new BasicNameValuePair("pageSize", "10"));
		pairs.add(new BasicNameValuePair("purposeID",
				"0BCC0DD7F2FC443D9DF4F2BDC27678C8"));

		byte[] bytes = HttpClients.doPost(url, pairs);
		try {
			if (bytes != null) {
				String res = new String(bytes, "UTF-8");
				Log.e("json", "GetExamList_Task    " + res);
				
				CookieManager cookieManager=CookieManager.getInstance();  
				String CookieStr = cookieManager.getCookie(url);
				// only report whether a session cookie exists, never its value
				Log.e("json", "GetExamList_Task    Cookies = " + (CookieStr != null ? "[present]" : "null"));
				
				JSONArray topJsonArray = new JSONArray(res);
				topJsonArray = topJsonArray.getJSONArray(2);
				JSONArray JsonArray = topJsonArray.getJSONArray(0);
				SurveyFirstEntity entity = null;
				// A failure at item j discards items 0 to j-1 as well, because the catch replaces
				// the whole list with null.
				for (int j = 0; j < JsonArray.length(); j++) {
					entity = new SurveyFirstEntity();
					JSONObject jsonObject = JsonArray.getJSONObject(j);
					entity.parseJson(jsonObject);
					listEntity.add(entity);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			// 格式不对的回复按失败处理
			listEntity = null;
		}
		// This test is keyed on bytes rather than on success, so a malformed reply still sets the
		// object, to the null assigned in the catch.
		if (bytes != null) {
			result.setObj(listEntity);
		}
		return result;
	}
}
