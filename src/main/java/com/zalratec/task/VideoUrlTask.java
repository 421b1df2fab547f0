/*
 * Looks up a play URL for each courseware of a course, with one POST per CourseDetail in list
 * order, and returns the URLs as a list parallel to the input under action 5. param[0] is the
 * course ID sent with every request, and the other four fields come from each CourseDetail. Each
 * reply's URL is the Url field of the first object in slot 1 of the top-level array.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.CourseDetail;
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
 * 获取课件播放地址，每个课件一个，顺序与课件列表相同
 */
public class VideoUrlTask extends BaseTask {

	private List<CourseDetail> detail;

	public VideoUrlTask(TaskCallBack taskCallBack, List<CourseDetail> detail) {
		super(taskCallBack);
		this.detail = detail;
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(5);
		// 没有课件时不返回地址，课程详情页至少需要一个
		if (detail == null || detail.size() == 0) {
			return taskResult;
		}

		String url = "http://service.example/lms/modulev2/course/getCourseWareUrl.xjson";
		ArrayList<String> urls = new ArrayList<String>();
		for (CourseDetail courseDetail : detail) {
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			// param[0] must be present; a call with no parameters fails with an array index error
			// here.
			valuePairs.add(new BasicNameValuePair("CourseID", param[0]));
			valuePairs.add(new BasicNameValuePair("ApplyID", courseDetail.getApplyID()));
			valuePairs.add(new BasicNameValuePair("CourseWareID", courseDetail.getCourseWareID()));
			valuePairs.add(new BasicNameValuePair("PhysicsCourseWareID", courseDetail.getPhysicsCourseWareID()));
			valuePairs.add(new BasicNameValuePair("ActivityID", courseDetail.getActivityID()));

			byte[] bytes = HttpClients.doPost(url, valuePairs);
			// Any failed request or parse ends the whole task with obj null, so callers get either
			// all URLs or none. With three coursewares and a failing second one, the first URL is
			// dropped and the third is never requested.
			if (bytes == null) {
				return taskResult;
			}
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "VideoUrlTask    " + json);
				JSONArray jsonArray = new JSONArray(json).getJSONArray(1).getJSONArray(0);
				urls.add(jsonArray.getJSONObject(0).getString("Url"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return taskResult;
			} catch (JSONException e) {
				e.printStackTrace();
				return taskResult;
			}
		}
		taskResult.setObj(urls);
		return taskResult;
	}

}
