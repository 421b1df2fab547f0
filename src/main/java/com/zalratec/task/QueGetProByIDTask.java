/*
 * Loads one question with its answers into a QueDetail. It puts that in obj and the
 * question-exists flag in obj2, under action 30. The first row of questionRows decides everything
 * else: when present, it fills the question, the answer count, the optional best answer and the
 * list of other answers. Both obj and obj2 are set only after every lookup succeeds.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.QueDetail;
import com.zalratec.entity.QueDetailAnswer;
import com.zalratec.entity.QueDetailQuestion;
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
 * 按问题ID获取问题详情：obj 为 QueDetail，obj2 为问题是否还存在（Boolean）
 */
public class QueGetProByIDTask extends BaseTask {

	public QueGetProByIDTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(30);
		String url = "http://service.example/LMS/modulev3/problem/getProblemByID.xjson";

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("ID", param[0]));

		byte[] bytes = HttpClients.doPost(url, valuePairs);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "QueGetProByIDTask    " + json);
				JSONArray jsonArray = new JSONArray(json);
				// [1][0]：问题（不存在时为空），[1][1]：最佳答案，[2][0]：其它回答
				JSONArray questionRows = jsonArray.getJSONArray(1).getJSONArray(0);
				QueDetail queDetail = new QueDetail();
				// Example: if the server returns no question row, exists is false. obj is then an
				// empty QueDetail and obj2 is false, with no answers or best answer read.
				boolean exists = questionRows.length() > 0;
				if (exists) {
					QueDetailQuestion question = new QueDetailQuestion();
					question.parseJson(questionRows.getJSONObject(0));
					queDetail.setQuestion(question);
					// The answer count is taken from the question row, not computed from the
					// answer rows parsed below.
					queDetail.setAnswerNum(question.getCountAnswer());
					JSONArray bestRows = jsonArray.getJSONArray(1).getJSONArray(1);
					// The best answer is read only when the question's DelType is "1" and the
					// best-answer table has a row. Otherwise the best answer is left unset.
					if (question.getDelType().equals("1") && bestRows.length() > 0) {
						QueDetailAnswer bestAnswer = new QueDetailAnswer();
						bestAnswer.parseJson(bestRows.getJSONObject(0));
						queDetail.setBestAnswer(bestAnswer);
					}
					// Every row in result set 2's first table is added in order, so the best
					// answer may also appear here if the server includes it.
					List<QueDetailAnswer> answers = new ArrayList<QueDetailAnswer>();
					JSONArray answerRows = jsonArray.getJSONArray(2).getJSONArray(0);
					for (int i = 0; i < answerRows.length(); i++) {
						QueDetailAnswer answer = new QueDetailAnswer();
						answer.parseJson(answerRows.getJSONObject(i));
						answers.add(answer);
					}
					queDetail.setAnswers(answers);
				}
				taskResult.setObj(queDetail);
				taskResult.setObj2(exists);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return taskResult;
	}
}
