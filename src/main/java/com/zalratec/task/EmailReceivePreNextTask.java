/*
 * Looks up the neighbouring inbox messages for the caller's request pairs and returns, under
 * action 54, a map from each row's pnvalue to its MID. Rows come from element 1, sub-array 0, and
 * empty rows are skipped. If two rows share a pnvalue, the later one replaces the earlier in the
 * map. An empty or null reply, an empty level or a JSON error leaves the result object unset
 * instead of giving an empty map.
 */
package com.zalratec.task;

import android.util.Log;

import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收件箱的上一封，下一封
 * 
 * 
 */
class EmailReceivePreNextTask extends BaseTask {

	private List<NameValuePair> pairs;

	public EmailReceivePreNextTask(TaskCallBack taskCallBack, List<NameValuePair> pairs) {
		super(taskCallBack);
		this .pairs = pairs;
	}

	@Override
	protected TaskResult doInBackground(String... params) {
		// 定义返回结果
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(54);

		String url = "http://service.example/LMS/modulev3/message/getMessReceivePreNext.xjson";
		byte[] bytes = HttpClients.doPost(url, pairs);
		String json = null;
		try {
			// Unlike the other mail tasks, this one also rejects a zero-length body before
			// decoding.
			if (bytes != null && bytes.length > 0) {
				json = new String(bytes, "UTF-8");
				Log.e("EmailReceivePreNextTask==", json);

				JSONArray jsonToApp = new JSONArray(json);
				if (jsonToApp != null && jsonToApp.length() > 0) {
					JSONArray btJson = (JSONArray) jsonToApp.get(1);
					if (btJson != null && btJson.length() > 0) {
						JSONArray jsonArray = (JSONArray) btJson.get(0);
						if (jsonArray != null && jsonArray.length() > 0) {
							Map<String, String> map = new HashMap<String, String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								boolean jsonObjectIsNotNull = jsonObject != null;
								boolean jsonObjectIsNotBlank = jsonObject.length() > 0;
								if ((jsonObjectIsNotNull & jsonObjectIsNotBlank)) {
									// A row missing either field throws JSONException, which
									// discards the whole map and leaves the result object unset.
									map .put(jsonObject.getString("pnvalue"), jsonObject.getString("MID"));
								}
							}
							taskResult.setObj(map);
							return taskResult;
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return taskResult;
	}

}
