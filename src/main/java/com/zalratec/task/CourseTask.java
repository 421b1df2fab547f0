/*
 * Fetches courses for the IDs passed as param[0], parses each row with Course.parseJson, and
 * returns the list under action 3 through BaseTask's callback. The rows sit in element 2,
 * sub-array 0, of the reply, unlike the detail task, which reads element 1. A null reply or any
 * JSON error leaves the result object unset, so the callback can receive a TaskResult with no
 * list.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.Course;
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

public class CourseTask extends BaseTask {

	public CourseTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		
		// 定义返回结果
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(3);
		
		String url = "http://service.example/lms/modulev3/course/getCourseListByUserIDIndexMove.xjson";
		
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("EIDS", param[0]));
		// Only page 0 with a size of 100 is requested; no further pages are fetched.
		valuePairs.add(new BasicNameValuePair("pageIndex", "0"));
		valuePairs.add(new BasicNameValuePair("pageSize", "100"));
		
		byte[] bytes = HttpClients.doPost(url, valuePairs);
		String json = null;
		if (bytes != null) {
			try {
				json = new String(bytes, "UTF-8");
				Log.e("json", "CourseTask    " + json);
				
				JSONArray jsonArray = new JSONArray(json);
				jsonArray = jsonArray.getJSONArray(2).getJSONArray(0);
				
				List<Course> courses = new ArrayList<Course>();
				
				for (int i = 0; i < jsonArray.length(); i++) {
					Course course = new Course();
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					course.parseJson(jsonObj);
					
					courses.add(course);
				}
				taskResult.setObj(courses);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return taskResult;
	}

}
