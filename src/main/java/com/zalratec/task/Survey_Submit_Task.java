/*
 * Sends the answers held by a SurveySubmit as one POST and returns the server's reply text with
 * its surrounding whitespace removed. The checked answers are ordered by key, and each one becomes
 * a JSON object with its subject, option and big-subject IDs and its index. They are packed into a
 * JSON array string under the answers field, next to the question, paper, apply and human-check
 * fields. A null reply or any failure leaves obj null, and the result carries action 11.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.SurveyAnswer;
import com.zalratec.entity.SurveySubmit;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交问卷：每页选中的答案按页的顺序提交，返回服务器的应答文字
 */
public class Survey_Submit_Task extends BaseTask {

	private SurveySubmit submit;

	public Survey_Submit_Task(TaskCallBack callBack, SurveySubmit submit) {
		super(callBack);
		this.submit = submit;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		result.setAction(11);

		String url = "http://v3.elearning.example/LMS/modulev3/exam/submitExamPaper.xjson";
		try {
			JSONArray answers = new JSONArray();
			// The TreeMap copy sorts by integer key without touching the caller's map: keys 2, 0
			// and 1 go out in the order 0, 1, 2. An empty map sends "[]".
			for (SurveyAnswer answer : new TreeMap<Integer, SurveyAnswer>(submit.getCheckedAnswers()).values()) {
				JSONObject json = new JSONObject();
				json.put("SubjectID", answer.getSubjectID());
				json.put("OptionsID", answer.getOptionsID());
				json.put("BigSubjectsID", answer.getBigSubjectsID());
				json.put("index", answer.getIndex());
				answers.put(json);
			}
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("QuestionID", submit.getQuestionID()));
			pairs.add(new BasicNameValuePair("papersID", submit.getPapersID()));
			pairs.add(new BasicNameValuePair("ApplyID", submit.getApplyID()));
			pairs.add(new BasicNameValuePair("isHumanCheck", submit.getHumanCheck()));
			// The whole array travels as one string-valued form field, not as nested form
			// parameters.
			pairs.add(new BasicNameValuePair("answers", answers.toString()));

			byte[] bytes = HttpClients.doPost(url, pairs);
			if (bytes != null) {
				String res = new String(bytes, "UTF-8");
				Log.e("json", "Survey_Submit_Task    " + res);
				// 去掉末尾的换行，调用方以 "success" 结尾判断成功
				result.setObj(res.trim());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
