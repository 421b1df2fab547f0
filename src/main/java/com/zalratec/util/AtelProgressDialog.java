/*
 * Wraps a non-cancelable spinner ProgressDialog, with an optional timeout that closes it and shows
 * a notice if it is still open.
 */
package com.zalratec.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Button;

public class AtelProgressDialog {
	private ProgressDialog dialog;
	private Context context;

	public AtelProgressDialog(Context context) {
		this.context = context;
	}

	public void createDialog(String str) {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// A null message leaves the spinner without text.
		if (str != null)
			dialog.setMessage(str);
		if (!dialog.isShowing())
			dialog.show();
	}

	public void createDialog(final String str, final long timer,
			final Button btnOperate, final AtelShowDialog showDialog,
			final String tipsString) {
		createDialog(str);
		// The thread only posts a delayed task to the button's view queue, so the timeout itself
		// runs on the UI thread after timer milliseconds.
		new Thread(new Runnable() {
			@Override
			public void run() {
				btnOperate.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 进度框已关闭（操作已完成）时不再提示
						if (!isShowing())
							return;
						cancelDialog();
						if (showDialog != null)
							showDialog.createOneBtnDialog(tipsString, null);
					}
				}, timer);
			}
		}).start();
	}

	public void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	/**
	 * Call only after createDialog, because dialog is null before that.
	 */
	public void setCancellable(boolean flag) {
		dialog.setCancelable(flag);
	}

	public void setTouchScreenCancel(boolean flag) {
		dialog.setCanceledOnTouchOutside(flag);
	}

	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}
}
