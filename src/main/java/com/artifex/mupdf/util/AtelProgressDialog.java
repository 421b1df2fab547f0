/*
 * Wraps a non-cancellable spinner ProgressDialog built on demand from the stored context.
 * createDialog must run before setCancellable or isShowing, which use the dialog without a null
 * check, while cancelDialog tolerates a missing dialog. Each createDialog call replaces the held
 * dialog, so cancelDialog then reaches only the newest one.
 */
package com.artifex.mupdf.util;

import android.app.ProgressDialog;
import android.content.Context;

public class AtelProgressDialog {
	
	private Context context;
	private ProgressDialog dialog;
	
	public AtelProgressDialog(Context context){
		this.context = context;
	}
	
	/**
	 * 创建进度条提示框
	 * @param msg 提示内容
	 */
	public void createDialog(String msg){
		dialog = new ProgressDialog(context);
	    dialog.setCancelable(false);
	    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    if(msg!=null){
	    	dialog.setMessage(msg);
	    }
	    if(!dialog.isShowing()){
	    	dialog.show();
	    }
	}
	
	/**
     * 取消dialog
     */
	public void cancelDialog(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.cancel();
		}
	}
	
	/**
     * 设置是否可以按后退键取消
	 * @param b
	 */
	public void setCancellable(boolean b) { 
	    dialog.setCancelable(b);
	}
	
	/**
	 * 返回是否正在显示
	 * @return
	 */
	public boolean isShowing(){
		return dialog.isShowing();
	}
	
}
