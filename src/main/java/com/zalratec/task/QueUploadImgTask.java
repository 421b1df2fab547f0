/*
 * Compresses the given Bitmap to JPEG at quality 80 and Base64-encodes it without line breaks. It
 * posts the result under a fixed file name and returns the server's Flag as an Integer in obj and
 * the stored Path in obj2, under action 37. Both come from the first row of result set 1's first
 * table.
 */
package com.zalratec.task;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.zalratec.http.HttpClients;
import com.zalratec.listener.TaskCallBack;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传提问的图片（JPEG，Base64）：obj 为服务器的结果标志（0 成功，1-5 错误），obj2 为图片的相对路径
 */
public class QueUploadImgTask extends BaseTask {

	/**
	 * The image to upload, supplied at construction. When it is null, the task sends nothing and
	 * returns only the action.
	 */
	private Bitmap bitmap;

	public QueUploadImgTask(TaskCallBack taskCallBack, Bitmap bitmap) {
		super(taskCallBack);
		this.bitmap = bitmap;
	}

	@Override
	protected TaskResult doInBackground(String... param) {
		TaskResult taskResult = new TaskResult();
		taskResult.setAction(37);
		// 图片解码失败时没有可上传的内容
		if (bitmap == null)
			return taskResult;
		String url = "http://service.example/LMS/modulev3/problem/uploadImage.xjson";

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 80 trades size for detail. A lower value shrinks the Base64 payload posted as a
		// form field.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("FileName", "upload.jpg"));
		// NO_WRAP keeps the Base64 text on one line, so no newlines end up inside the form value.
		valuePairs.add(new BasicNameValuePair("FileData", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));

		byte[] bytes = HttpClients.doPost(url, valuePairs);
		if (bytes != null) {
			try {
				String json = new String(bytes, "UTF-8");
				Log.e("json", "QueUploadImgTask    " + json);
				JSONObject row = new JSONArray(json).getJSONArray(1).getJSONArray(0).getJSONObject(0);
				// Integer.valueOf throws NumberFormatException for a non-numeric Flag, which is
				// why it is caught below. In that case neither obj nor obj2 is set.
				taskResult.setObj(Integer.valueOf(row.getString("Flag")));
				taskResult.setObj2(row.getString("Path"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return taskResult;
	}
}
