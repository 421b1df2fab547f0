/*
 * Builds a full-width dialog anchored to the bottom of the window, with camera, photo and cancel
 * rows. Only the cancel row is wired here, and it closes the dialog. texCamera and texPhotos exist
 * only after createSelectDialog has run, so callers attach their listeners after that call.
 */
package com.zalratec.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zalratec.R;

/**
 * 底部弹出的选择图片对话框：拍照、从相册选择。两项的点击由调用者设置。
 */
public class DialogSelectImage implements View.OnClickListener {

	private Context context;
	private Dialog dialog;
	/**
	 * Public so that callers can set click listeners; null until createSelectDialog runs.
	 */
	public TextView texCamera;
	public TextView texPhotos;

	public DialogSelectImage(Context context) {
		this.context = context;
	}

	public void createSelectDialog() {
		// Each call builds a new dialog and replaces the reference, so cancelDialog reaches only
		// the latest one.
		dialog = new Dialog(context, R.style.dialog_style);
		View view = LayoutInflater.from(context).inflate(R.layout.select_image_dialog, null);
		texCamera = (TextView) view.findViewById(R.id.texCamera);
		texPhotos = (TextView) view.findViewById(R.id.texPhotos);
		view.findViewById(R.id.texSelectCancel).setOnClickListener(this);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.mystyle);
		dialog.show();
	}

	public void cancelDialog() {
		// Does nothing before the first createSelectDialog or once the dialog has already closed.
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
	}

	@Override
	public void onClick(View v) {
		cancelDialog();
	}
}
