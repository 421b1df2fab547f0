/*
 * Fetches the current user's exam paper list, under action 10. It posts Constants.GIDEIDS as the
 * EIDS field. Each row of result set 2's first table becomes a Survey filled by parseFirstJson
 * rather than by a general parse. A null response or malformed JSON leaves obj unset.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.Survey;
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

/**
 * 获取当前用户的试卷列表（二级列表）
 */
public class Survey_Step2_Task extends BaseTask {

	public Survey_Step2_Task(TaskCallBack callBack) {
		super(callBack);
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		result.setAction(10);

		String url = "http://v3.elearning.example/LMS/modulev3/exam/getExamPaperList.xjson";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// EIDS comes from shared static state, not from params, so it must be filled before
		// execute is called.
		pairs.add(new BasicNameValuePair("EIDS", Constants.GIDEIDS));

		byte[] bytes = HttpClients.doPost(url, pairs);
		if (bytes != null) {
			try {
				String res = new String(bytes, "UTF-8");
				Log.e("json", "Survey_Step2_Task    " + res);

				JSONArray jsonArray = new JSONArray(res).getJSONArray(2).getJSONArray(0);
				ArrayList<Survey> surveys = new ArrayList<Survey>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Survey survey = new Survey();
					// parseFirstJson is used on every row, so each Survey holds only what that
					// method reads from a list row.
					survey.parseFirstJson(jsonArray.getJSONObject(i));
					surveys.add(survey);
				}
				// obj is always an ArrayList of Survey when parsing succeeds, and empty when the
				// table has no rows.
				result.setObj(surveys);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
