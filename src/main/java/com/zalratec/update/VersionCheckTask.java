/*
 * Sends the installed version name and the platform type, then returns a Version parsed from the
 * first object in slot 1 of the top-level JSON array, with action 38. A null reply, or any
 * decoding or JSON failure, leaves obj null.
 */
package com.zalratec.update;

import android.util.Log;

import com.zalratec.entity.Version;
import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;
import com.zalratec.task.BaseTask;
import com.zalratec.task.TaskResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 检查新版本，param[0] 为当前版本名
 */
public class VersionCheckTask extends BaseTask {

	public VersionCheckTask(TaskCallBack taskCallBack) {
		super(taskCallBack);
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(38);
		String url = "http://service.example/lms/modulev3/mobile/checkVersion.xjson";
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		// param[0] must be given. VersionUtil passes the name read from the package manager, which
		// is an empty string when the lookup fails.
		valuePairs.add(new BasicNameValuePair("AppVersion", param[0]));
		valuePairs.add(new BasicNameValuePair("PlatformType", "Android"));
		byte[] bytes = HttpClients.doPost(url, valuePairs);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "VersionCheckTask    " + json);
				JSONArray jsonArray = new JSONArray(json).getJSONArray(1).getJSONArray(0);
				Version version = new Version();
				version.parseJson(jsonArray.getJSONObject(0));
				taskResult.setObj(version);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return taskResult;
	}
}
