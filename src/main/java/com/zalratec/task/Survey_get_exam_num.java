/*
 * Posts the entity's QuestionsID and AssignID and returns one SurveyExamNum. It is parsed from the
 * single object in slot 1 of the top-level JSON array, inside one inner array. A null reply, or a
 * decoding or JSON failure, leaves obj null.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.SurveyExamNum;
import com.zalratec.entity.SurveyFirstEntity;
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
 * 获取当前用户对一项考试或问卷已参加的次数和可参加的总次数
 */
public class Survey_get_exam_num extends BaseTask {

	private SurveyFirstEntity entity;

	public Survey_get_exam_num(TaskCallBack callBack, SurveyFirstEntity entity) {
		super(callBack);
		this.entity = entity;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		// Action 102 tells this result apart from the path lookup, which sends the same two fields
		// but uses action 101.
		result.setAction(102);

		String url = "http://v3.elearning.example/LMS/modulev3/exam/getExamTimesByUID.xjson";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("QuestionsID", entity.getQuestionsID()));
		pairs.add(new BasicNameValuePair("AssignID", entity.getAssignID()));

		byte[] bytes = HttpClients.doPost(url, pairs);
		if (bytes != null) {
			try {
				String res = new String(bytes, "UTF-8");
				Log.e("json", "Survey_get_exam_num    " + res);

				JSONArray topJsonArray = new JSONArray(res);
				SurveyExamNum examNum = new SurveyExamNum();
				// Only the first object is read; any further objects in the inner array are
				// ignored.
				examNum.parseJson(topJsonArray.getJSONArray(1).getJSONArray(0).getJSONObject(0));
				result.setObj(examNum);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
