/*
 * Reports whether external storage is mounted; when it is not, it shows a long toast with the
 * sdcard_error string and returns false.
 */
package com.zalratec.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.zalratec.R;

public class SdcardUtil {
	public static boolean checkSdcard(Context context) {
		boolean flag = true;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			flag = false;
			Toast.makeText(context, context.getString(R.string.sdcard_error), Toast.LENGTH_LONG).show();
		}
		return flag;
	}
}
