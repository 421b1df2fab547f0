/*
 * Gesture handler for the "Wi-Fi only" setting row, toggled by taps and horizontal swipes. Turning
 * the setting on happens at once. Turning it off always goes through a two-button confirmation
 * dialog, and only the dialog's OK button clears it. The state lives in the static
 * Constants.IF_ONLY_WIFI flag, is mirrored to NetWorkUtil, and is shown again by refreshing the
 * adapter.
 */
package com.zalratec.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalratec.R;
import com.zalratec.adapter.More_Network_Adapter;
import com.zalratec.http.NetWorkUtil;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.UnitUtil;

public class SettingBtnGestureListener extends GestureDetector.SimpleOnGestureListener {
	private Context context;
	private AtelShowDialog showDialog;
	private More_Network_Adapter adapter;
	
	public SettingBtnGestureListener(Context context,More_Network_Adapter adapter){
		this.context = context;
		showDialog = new AtelShowDialog(context);
		this.adapter = adapter;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(Constants.IF_ONLY_WIFI){
			// onScroll and onSingleTapUp share this one dialog, so the isShowing check stops a
			// second tap or swipe from stacking another confirmation.
			if(!showDialog.isShowing()){
				showDialog.createTwoBtnDialog(context.getString(R.string.setting_network_remind),null,null);
				showDialog.btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setUnSelected();
						showDialog.cancelDialog();
					}
				});
			}
		}else {
			setSelected();
		}
		return super.onSingleTapUp(e);
	}
	
	/* 右滑开启仅WiFi，左滑弹出确认框后关闭 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// The 20 is converted to pixels by UnitUtil, so the swipe threshold is tied to the screen
		// rather than fixed in pixels.
		int MIN_X_DISTANCE = UnitUtil.getPxValue(20,context);
		
		// Measured from the gesture's first touch, not from the last scroll step, so the sign and
		// size grow over the whole swipe. For example, a start at x=100 and a current x=40 give
		// -60, a leftward move.
		int distance = (int)(e2.getX()-e1.getX());			//distance<0,左向移动;distance>0,右向移动
		
		if(Constants.IF_ONLY_WIFI){
			// onScroll fires many times during one swipe; the isShowing check keeps a long left
			// swipe from reopening the dialog.
			if(distance<0 && Math.abs(distance)>MIN_X_DISTANCE && !showDialog.isShowing()){
				showDialog.createTwoBtnDialog(context.getString(R.string.setting_network_remind),null,null);
				showDialog.btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setUnSelected();
						showDialog.cancelDialog();
					}
				});
			}
		}else{
			if(distance>0 && Math.abs(distance)>MIN_X_DISTANCE){
				setSelected();
			}
		}
		
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	
	/**
	 * Sets both the flag and NetWorkUtil before notifying the adapter, so the list redraws with
	 * the new state.
	 */
	private void setSelected(){
		Constants.IF_ONLY_WIFI = true;
		NetWorkUtil.setIfWifiOnly(true);
		adapter.notifyDataSetChanged();
	}
	
	private void setUnSelected(){
		Constants.IF_ONLY_WIFI = false;
		NetWorkUtil.setIfWifiOnly(false);
		adapter.notifyDataSetChanged();
	}

}
