/*
 * Lists the questions the current user has answered, under action 32. It posts only fixed paging,
 * page index "0" and page size "100", and no user identifier. Each row in the first table of
 * result set 2 is parsed into a Question by parseJson. A null response or a JSON error leaves obj
 * unset.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.Question;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的回答：当前登录用户（会话）回答过的问题
 */
public class QueGetMyAnswersTask extends BaseTask {

	public QueGetMyAnswersTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(32);
		String url = "http://service.example/LMS/modulev3/center/getMyAnswerProblemList.xjson";

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		// Paging is hard-coded, so only the first page of up to the requested 100 rows is fetched.
		// Later pages are never requested.
		valuePairs.add(new BasicNameValuePair("pageIndex", "0"));
		valuePairs.add(new BasicNameValuePair("pageSize", "100"));

		byte[] bytes = HttpClients.doPost(url, valuePairs);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "QueGetMyAnswersTask    " + json);
				JSONArray jsonArray = new JSONArray(json).getJSONArray(2).getJSONArray(0);
				// The list stays in the server's row order. An empty table gives an empty list
				// rather than an unset obj.
				ArrayList<Question> questions = new ArrayList<Question>();
				for (int i = 0; i < jsonArray.length(); i++) {
					Question question = new Question();
					question.parseJson(jsonArray.getJSONObject(i));
					questions.add(question);
				}
				taskResult.setObj(questions);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return taskResult;
	}
}
