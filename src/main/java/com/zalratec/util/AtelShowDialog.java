package com.zalratec.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalratec.R;

/**
 * Builds one- or two-button message dialogs from a shared layout and keeps at most one open per
 * instance, because each create call cancels the previous dialog. The instance is the click
 * listener for Cancel only.
 */
public class AtelShowDialog implements View.OnClickListener {
	private Context context;
	private Dialog dialog;
	private TextView texMsg;
	public Button btnCancel, btnOK;

	public AtelShowDialog(Context context) {
		this.context = context;
	}

	public void createOneBtnDialog(String msg, String cancelStr) {
		if (dialog != null) {
			dialog.cancel();
		}
		// The one-button form hides OK, leaving Cancel as the only way to close the dialog unless
		// a timeout is used.
		dialog = new Dialog(context, R.style.ATEL_SHOW_DIALOG);
		dialog.setContentView(R.layout.dialog);
		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnOK = (Button) dialog.findViewById(R.id.btnOK);
		btnOK.setVisibility(View.GONE);
		texMsg = (TextView) dialog.findViewById(R.id.texMsg);
		if (msg != null)
			texMsg.setText(msg);
		if (cancelStr != null)
			btnCancel.setText(cancelStr);
		if (!dialog.isShowing())
			dialog.show();
	}

	/**
	 * 
	 * @param msg
	 *            提示
	 * @param negativeStr
	 *            左侧取消按钮
	 * @param positiveStr
	 *            右侧确定键
	 */
	public void createTwoBtnDialog(String msg, String negativeStr,
			String positiveStr) {
		if (dialog != null) {
			dialog.cancel();
		}
		dialog = new Dialog(context, R.style.ATEL_SHOW_DIALOG);
		dialog.setContentView(R.layout.dialog);
		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		// OK gets no listener here; callers attach one through the public btnOK field.
		btnOK = (Button) dialog.findViewById(R.id.btnOK);
		texMsg = (TextView) dialog.findViewById(R.id.texMsg);
		if (msg != null)
			texMsg.setText(msg);
		if (negativeStr != null)
			btnCancel.setText(negativeStr);
		else
			btnCancel.setText(context.getString(R.string.cancel));
		if (positiveStr != null)
			btnOK.setText(positiveStr);
		if (!dialog.isShowing())
			dialog.show();
	}

	public void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		// Only Cancel is handled; other ids are ignored.
		switch (v.getId()) {
		case R.id.btnCancel:
			cancelDialog();
			break;
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	/**
	 * 限时对话框
	 * 
	 * @param msg
	 * @param cancelStr
	 *            取消文字
	 * @param delayTime
	 *            限制时间
	 * @param operator
	 *            关联按钮
	 */
	public void createOneBtnDialog(String msg, String cancelStr,
			long delayTime, Button operator) {
		createOneBtnDialog(msg, cancelStr);
		// The delayed task closes whichever dialog is current when it fires, which may be a dialog
		// created later by this instance.
		operator.postDelayed(new Runnable() {
			@Override
			public void run() {
				cancelDialog();
			}
		}, delayTime);
	}
}
