/*
 * Toasts a no-data notice for any size of zero or below; callers need an instance to use it.
 */
package com.zalratec.util;

import android.content.Context;
import android.widget.Toast;

import com.zalratec.R;

public class DataUtil {

	/** 列表为空时提示“暂无数据” */
	public void showNoDataToast(Context context, int size) {
		if (size <= 0)
			Toast.makeText(context, context.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
	}
}
