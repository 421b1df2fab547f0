/*
 * Loads the list of course categories by posting with no pairs and parsing each object at element
 * 0 of element 2 of the reply into a CourseClassify. The list is attached with action 13 only
 * after every object parses.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.entity.CourseClassify;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCourseClassifyTask extends BaseTask {

	public GetCourseClassifyTask(TaskCallBack callBack) {
		super(callBack);
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		TaskResult result = new TaskResult();
		result.setAction(13);
		String url = "http://v3.elearning.example/LMS/modulev3/course/selCourseType.xjson";
		
		// No parameters are sent: null takes the place of the pair list.
		byte[] bytes = HttpClients.doPost(url, null);
		try {
			if(bytes!=null){
				String res = new String(bytes,"UTF-8");
				Log.e("json", "GetCourseClassifyTask    "+res);
				List<CourseClassify> courseClassifies = new ArrayList<CourseClassify>();
				
				// A reply that is not an array, or lacks element 2 or its element 0, throws
				// JSONException. The catch then leaves the result with no list, not an empty one.
				JSONArray jsonArray = new JSONArray(res);
				jsonArray = jsonArray.getJSONArray(2);
				jsonArray = jsonArray.getJSONArray(0);
				JSONObject subJsonObj;
				CourseClassify courseClassify;
				for (int i = 0; i < jsonArray.length(); i++) {
					subJsonObj = jsonArray.getJSONObject(i);
					courseClassify = new CourseClassify();
					courseClassify.jsonParse(subJsonObj);
					courseClassifies.add(courseClassify);
				}
				result.setObj(courseClassifies);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
