/*
 * Loads one survey in full with a single POST keyed by the four IDs of the given
 * SurveyFirstEntity, and returns a Survey that holds the paper data, the per-page settings and
 * every question with its own answers. The reply is a JSON array whose slots 1 to 4 each wrap one
 * inner array, and each slot is read by its fixed position. Answers are joined to questions by
 * SubjectID. A null reply, or any decoding or JSON failure, leaves obj null and carries action 10.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.Survey;
import com.zalratec.entity.SurveyAnswer;
import com.zalratec.entity.SurveyFirstEntity;
import com.zalratec.entity.SurveyQuestion;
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
 * 获取一份问卷的全部内容：试卷信息、题目（按页顺序）和每题的答案
 */
public class Survey_Step3_task extends BaseTask {

	/**
	 * Supplies QuestionsID, ID, AssignID and EntityID for the request, so it must be non-null
	 * before the task runs.
	 */
	private SurveyFirstEntity entity;

	public Survey_Step3_task(TaskCallBack callBack, SurveyFirstEntity entity) {
		super(callBack);
		this.entity = entity;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		result.setAction(10);

		String url = "http://v3.elearning.example/LMS/modulev3/exam/getExamPaperDetail.xjson";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("QuestionsID", entity.getQuestionsID()));
		pairs.add(new BasicNameValuePair("ID", entity.getID()));
		pairs.add(new BasicNameValuePair("AssignID", entity.getAssignID()));
		pairs.add(new BasicNameValuePair("EntityID", entity.getEntityID()));

		byte[] bytes = HttpClients.doPost(url, pairs);
		if (bytes != null) {
			try {
				String res = new String(bytes, "UTF-8");
				Log.e("json", "Survey_Step3_task    " + res);

				JSONArray topJsonArray = new JSONArray(res);
				Survey survey = new Survey();
				// [1] 试卷信息，[2] 题目，[3] 答案，[4] 问卷编号与每页题数
				survey.parseFirstJson(topJsonArray.getJSONArray(1).getJSONArray(0).getJSONObject(0));
				survey.parseLastJson(topJsonArray.getJSONArray(4).getJSONArray(0).getJSONObject(0));
				JSONArray subjects = topJsonArray.getJSONArray(2).getJSONArray(0);
				JSONArray options = topJsonArray.getJSONArray(3).getJSONArray(0);

				ArrayList<SurveyQuestion> questions = new ArrayList<SurveyQuestion>();
				// Every option is parsed anew for each subject, so no SurveyAnswer object is
				// shared between two questions. With 3 subjects and 12 options that is 36 parses,
				// and each option lands only under the subject whose ID equals its SubjectID.
				for (int i = 0; i < subjects.length(); i++) {
					SurveyQuestion question = new SurveyQuestion();
					question.parseJson(subjects.getJSONObject(i));
					// 答案按 SubjectID 归到各自的题目下，保持返回的顺序
					ArrayList<SurveyAnswer> answers = new ArrayList<SurveyAnswer>();
					for (int j = 0; j < options.length(); j++) {
						SurveyAnswer answer = new SurveyAnswer();
						answer.parseJson(options.getJSONObject(j));
						// question.getID() must be non-null here. An option whose SubjectID
						// matches no subject is parsed and then discarded.
						if (question.getID().equals(answer.getSubjectID())) {
							answers.add(answer);
						}
					}
					question.setAnswers(answers);
					questions.add(question);
				}
				survey.setQuestions(questions);
				// Set only after every question has been built, so an exception part way through
				// never hands out a half-built survey.
				result.setObj(survey);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
