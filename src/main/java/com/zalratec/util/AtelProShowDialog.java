/*
 * Shows a progress dialog driven by Messages posted to its public handler: arg1 selects between
 * creating the dialog and refreshing it, and arg2 carries the percentage.
 */
package com.zalratec.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalratec.R;
import com.zalratec.pdf.PDFFileLoader;

public class AtelProShowDialog {
	public Dialog dialog;
	public Button btnCancel;
	public TextView texProgress;
	public ProgressBar progressBar;
	private Context context;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int flag = msg.arg1;
			int progress = msg.arg2;
			// Any flag other than DIALOG_CREATE is treated as a refresh.
			if (flag == PDFFileLoader.DIALOG_CREATE) {
				createProgressDialog(progress);
			} else {
				refreshProgress(progress);
			}

		}
	};

	public AtelProShowDialog(Context context) {
		this.context = context;
	}

	private void createProgressDialog(int progress) {
		// Each create request builds a new Dialog and replaces the field, so refreshes reach only
		// the latest one.
		dialog = new Dialog(context, R.style.ATEL_SHOW_DIALOG);
		dialog.setContentView(R.layout.proshowdialog);
		dialog.setCancelable(false);
		texProgress = (TextView) dialog.findViewById(R.id.texProgress);
		texProgress.setText(progress + "%");
		progressBar = (ProgressBar) dialog.findViewById(R.id.showProgressBar);
		progressBar.setProgress(progress);
		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				cancelDialog();
				// The cancel button also clears the shared DOC_IS_DOWN flag.
				Constants.DOC_IS_DOWN = false;
			}
		});
		if (!dialog.isShowing())
			dialog.show();
	}

	public void refreshProgress(int progress) {
		// Does nothing before the dialog exists or once it is hidden, so late progress messages
		// are dropped.
		if (dialog != null && isShowing()) {
			texProgress.setText(progress + "%");
			progressBar.setProgress(progress);
		}
	}

	public void cancelDialog() {
		if (dialog != null && isShowing()) {
			dialog.cancel();
		}
	}

	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

}
