/*
 * Fetches the courses of one category by posting the category's AssortID with fixed filters and
 * parsing the reply into Course objects. The result carries action 14, the course list as its
 * object and the category's AssortName as its second object. Both objects are set only after a
 * full parse, so a JSONException leaves neither set.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.Course;
import com.zalratec.entity.CourseClassify;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.util.Constants;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetClassifyDetailTask extends BaseTask{
	private CourseClassify classify;
	
	public GetClassifyDetailTask(TaskCallBack callBack,CourseClassify classify){
		super(callBack);
		this.classify = classify;
	}
	
	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		result.setAction(14);
		String url = "http://v3.elearning.example/lms/modulev3/course/getCourseListByUserIDMove.xjson";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// classify must be non-null here. Only one request is made, for page 0 with size 100, and
		// no later pages are fetched.
		pairs.add(new BasicNameValuePair("AssortID", classify.getAssortID()));
		pairs.add(new BasicNameValuePair("EIDS", Constants.GIDEIDS));
		pairs.add(new BasicNameValuePair("Isall", "2"));
		pairs.add(new BasicNameValuePair("pageIndex", "0"));
		pairs.add(new BasicNameValuePair("pageSize", "100"));
		byte[] bytes = HttpClients.doPost(url, pairs);
		try {
			if(bytes!=null){
				String res = new String(bytes,"UTF-8");
				Log.e("json", "GetClassifyDetailTask    "+res);
				JSONArray jsonArray = new JSONArray(res);
				// The courses sit at element 0 of element 2 of the reply. A missing element throws
				// JSONException, which the catch turns into a result with no list.
				jsonArray = jsonArray.getJSONArray(2);
				jsonArray = jsonArray.getJSONArray(0);
				List<Course> courses = new ArrayList<Course>();
				Course course;
				JSONObject subJsonObj;
				for (int i = 0; i < jsonArray.length(); i++) {
					course = new Course();
					subJsonObj = jsonArray.getJSONObject(i);
					course.parseJson(subJsonObj);
					courses.add(course);
				}
				result.setObj(courses);
				result.setObj2(classify.getAssortName());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
