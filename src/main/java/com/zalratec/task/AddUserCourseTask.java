/*
 * Posts a course's ID, entity ID and eid to the server on the background thread. BaseTask's
 * callback then receives a TaskResult tagged with action 20. The result object is the string
 * "true" only when the reply parses as a JSON array whose element 1, sub-array 0, holds a first
 * object with a CourseID field. On a null reply or a parse error the object stays unset.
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

public class AddUserCourseTask extends BaseTask {

	/**
	 * Set once by the constructor; its three fields form the POST body, so it must be non-null
	 * when the task runs.
	 */
	private Course course = null;
	
	public AddUserCourseTask(TaskCallBack taskCallBack, Course course) {
		super(taskCallBack);
		
		this.course = course;
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		
		// 定义返回结果
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(20);
		
		String url = "http://service.example/LMS/modulev2/course/copyUserCourse.xjson";
		
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("CourseID", course.getID()));
		valuePairs.add(new BasicNameValuePair("EntityID", course.getCourseEntityID()));
		valuePairs.add(new BasicNameValuePair("eid", course.getEid()));
		
		byte[] bytes = HttpClients.doPost(url, valuePairs);
		String json = null;
		if (bytes != null) {
			try {
				json = new String(bytes, "UTF-8");
				Log.e("json", "AddUserCourseTask    " + json);
				
				JSONArray jsonArray = new JSONArray(json);
				
				jsonArray = jsonArray.getJSONArray(1).getJSONArray(0);
				JSONObject jsonObj = jsonArray.getJSONObject(0);
				if (jsonObj != null) {
					String courseID = jsonObj.getString("CourseID");
					if (courseID != null) {
						taskResult.setObj("true");
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return taskResult;
	}

}
