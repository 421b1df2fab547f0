/*
 * Fetches the current user's unfinished surveys for the IDs in Constants.GIDEIDS and returns them
 * as a list of SurveyFirstEntity with action 6. The request asks for page 0 with a page size of 10
 * and a fixed purposeID. Entries are read in server order from slot 2 of the top-level JSON array,
 * which wraps one inner array.
 */
package com.zalratec.task;

import android.util.Log;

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

/**
 * 获取当前用户未完成的问卷列表：与考试列表同一接口，purposeID 为问卷的用途
 */
public class Survey_getUnFinished_Task extends BaseTask {

	public Survey_getUnFinished_Task(TaskCallBack callBack) {
		super(callBack);
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		result.setAction(6);

		List<SurveyFirstEntity> listEntity = new ArrayList<SurveyFirstEntity>();

		String url = "http://v3.elearning.example/LMS/modulev3/exam/getUnFinishedExamListByUID.xjson";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// LogoutUtil sets Constants.GIDEIDS to null, so after a logout this field is sent as null.
		pairs.add(new BasicNameValuePair("EIDS", Constants.GIDEIDS));
		pairs.add(new BasicNameValuePair("pageIndex", "0"));
		pairs.add(new BasicNameValuePair("pageSize", "10"));
		pairs.add(new BasicNameValuePair("purposeID",
				"9F1B6C2D4E8A4B0C8D3E5F7A1B2C4D6E"));

		byte[] bytes = HttpClients.doPost(url, pairs);
		try {
			if (bytes != null) {
				String res = new String(bytes, "UTF-8");
				Log.e("json", "Survey_getUnFinished_Task    " + res);

				JSONArray topJsonArray = new JSONArray(res);
				JSONArray JsonArray = topJsonArray.getJSONArray(2).getJSONArray(0);
				// A parse failure part way through keeps the entities parsed before it: with 5
				// entries and a bad fourth one, the list holds 3.
				for (int j = 0; j < JsonArray.length(); j++) {
					SurveyFirstEntity entity = new SurveyFirstEntity();
					JSONObject jsonObject = JsonArray.getJSONObject(j);
					entity.parseJson(jsonObject);
					listEntity.add(entity);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// obj is null only when no reply came back. A reply that failed to parse still yields a
		// list, possibly empty, so callers can tell a network failure from having no data.
		if (bytes != null) {
			result.setObj(listEntity);
		}
		return result;
	}
}
