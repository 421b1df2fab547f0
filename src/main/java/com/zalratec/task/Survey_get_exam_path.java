/*
 * Posts the entity's QuestionsID and AssignID and returns a list of SurveyExamPath objects. There
 * is one for each JSON object in slot 2 of the top-level array, and they keep the server's order.
 * An empty inner array yields an empty list rather than null.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.SurveyExamPath;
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
 * 获取考试静态页面的路径
 */
public class Survey_get_exam_path extends BaseTask {

	private SurveyFirstEntity entity;

	public Survey_get_exam_path(TaskCallBack callBack, SurveyFirstEntity entity) {
		super(callBack);
		this.entity = entity;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		result.setAction(101);

		String url = "http://v3.elearning.example/LMS/modulev3/exam/getExamPathByQuestionsID.xjson";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("QuestionsID", entity.getQuestionsID()));
		pairs.add(new BasicNameValuePair("AssignID", entity.getAssignID()));

		byte[] bytes = HttpClients.doPost(url, pairs);
		if (bytes != null) {
			try {
				String res = new String(bytes, "UTF-8");
				Log.e("json", "Survey_get_exam_path    " + res);

				// Slot 2 wraps a single inner array that holds the path objects themselves.
				JSONArray jsonArray = new JSONArray(res).getJSONArray(2).getJSONArray(0);
				ArrayList<SurveyExamPath> paths = new ArrayList<SurveyExamPath>();
				for (int i = 0; i < jsonArray.length(); i++) {
					SurveyExamPath path = new SurveyExamPath();
					path.parseJson(jsonArray.getJSONObject(i));
					paths.add(path);
				}
				// Set only after the loop finishes, so a failure on any one entry discards the
				// whole list and leaves obj null.
				result.setObj(paths);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
