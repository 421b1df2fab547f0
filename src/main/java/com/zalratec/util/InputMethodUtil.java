/*
 * Hides the soft keyboard attached to a view's window.
 */
package com.zalratec.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {

	/** 收起软键盘；view 为 null（没有焦点）时什么也不做 */
	public static void collapseSoftInputMethod(Context context, View view) {
		if (view == null)
			return;
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The request is tied to the window that owns the given view.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
