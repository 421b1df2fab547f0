/*
 * Posts the course ID passed as param[0] and turns the reply into a list of CourseDetail objects,
 * each filled by its own parseJson, returned under action 4. The list is read from element 1,
 * sub-array 0, of the top-level array, and empty or null objects in it are skipped. A null reply
 * or a JSON error leaves the result object unset, while a reply with no rows yields an empty list.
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
import org.json.JSONObject;

/**
 * 课程详情
 *
 */
public class CourseDetailTask extends BaseTask {

	public CourseDetailTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		
		// 定义返回结果
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(4);
		
		String url = "http://service.example/lms/modulev2/course/getApplysCourseWare.xjson";
		
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		// The caller must pass the course ID as the first execute argument; with no arguments this
		// index throws.
		valuePairs.add(new BasicNameValuePair("CourseID", param[0]));
		
		byte[] bytes = HttpClients.doPost(url, valuePairs);
		String json = null;
		List<CourseDetail> courseDetails = new ArrayList<CourseDetail>();
		if (bytes != null) {
			try {
				json = new String(bytes, "UTF-8");
				Log.e("json", "CourseDetailTask    " + json);
				
				JSONArray jsonArray = new JSONArray(json);
				
				jsonArray = jsonArray.getJSONArray(1).getJSONArray(0);
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					if (jsonObj != null && jsonObj.length() > 0) {
						CourseDetail courseDetail = new CourseDetail();
						courseDetail.parseJson(jsonObj);
						courseDetails.add(courseDetail);
					}
				}
				
				taskResult.setObj(courseDetails);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return taskResult;
	}

}
