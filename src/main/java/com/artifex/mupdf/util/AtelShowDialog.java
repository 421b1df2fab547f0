/*
 * Builds simple message dialogs from R.layout.dialog in the ATEL_SHOW_DIALOG style, and each
 * create call replaces the held Dialog. Both variants wire btnCancel to this class's onClick,
 * which cancels the dialog. btnOK gets no listener here, so callers attach one through the public
 * field after creating the dialog. The one-button form hides btnOK and uses btnCancel as its sole
 * button.
 */
package com.artifex.mupdf.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.artifex.mupdf.R;

public class AtelShowDialog implements View.OnClickListener{
	
	private Context context;
	private Dialog dialog;
	private TextView texMsg;
	public Button btnCancel;
	public Button btnOK;
	
	public AtelShowDialog(Context context){
		this.context = context;
	}
	
	/**
	 * 创建只有一个按钮的dialog
	 * @param msg
	 * @param btnValue
	 */
	public void createOneBtnDialog(String msg,String btnValue){
		dialog = new Dialog(context, R.style.ATEL_SHOW_DIALOG);
		dialog.setContentView(R.layout.dialog);
		
		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnOK = (Button) dialog.findViewById(R.id.btnOK);
		btnOK.setVisibility(View.GONE);
		texMsg = (TextView) dialog.findViewById(R.id.texMsg);
		
		if(msg!=null){
			texMsg.setText(msg);
		}
		// With null, the one-button form keeps the layout's own button text rather than a cancel
		// string.
		if(btnValue!=null){
			btnCancel.setText(btnValue);
		}
		
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	
	/**
	 * 创建有两个按钮的dialog
	 * @param msg
	 * @param btnLeft
	 * @param btnRight
	 */
	public void createTwoBtnDialog(String msg,String btnLeft,String btnRight){
		dialog = new Dialog(context, R.style.ATEL_SHOW_DIALOG);
		dialog.setContentView(R.layout.dialog);
		
		btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnOK = (Button) dialog.findViewById(R.id.btnOK);
		texMsg = (TextView) dialog.findViewById(R.id.texMsg);
		
		if(msg!=null){
			texMsg.setText(msg);
		}
		if(btnLeft!=null){
			btnCancel.setText(btnLeft);
		}else{
			// Left button falls back to the app's cancel string when no label is given.
			btnCancel.setText(context.getString(R.string.cancel));
		}
		if(btnRight!=null){
			btnOK.setText(btnRight);
		}
		
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	
	public void cancelDialog(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.cancel();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btnCancel){
			cancelDialog();
		}
	}

	/**
	 * Null-safe, so it can be called before any create method.
	 */
	public boolean isShowing(){
		if(dialog!=null&&dialog.isShowing()){
			return true;
		}
		return false;
	}
}
