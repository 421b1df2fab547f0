/*
 * Gives callers one method per mail operation. Each method packs its string arguments into
 * name/value pairs under fixed field names, builds a fresh task with the shared callback and calls
 * execute(), returning without a result. Results therefore arrive only through the callback. The
 * shown tasks tag them with distinct actions (40 receive list, 42 send, 50 sent list, 51 sent
 * detail, 53 sent prev/next), so results reaching the one callback can be told apart. Calls may
 * overlap, since every call creates its own task and pair list.
 */
package com.zalratec.task;

import android.content.Context;
import android.util.Log;

import com.zalratec.listener.TaskCallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EmailTaskUtil {
	private TaskCallBack mTaskCallBack;
	private Context mContext;
	
	public EmailTaskUtil(Context context,TaskCallBack taskCallBack){
		this.mContext = context;
		this.mTaskCallBack =taskCallBack;
	}
	
	/**
	 * The index argument is sent as pIndex, and the paging values pass through as strings. For
	 * example, getMessagelist("1","0","10") posts pIndex=1, pageIndex=0, pageSize=10.
	 */
	public void getMessagelist(String index,String pageIndex,String pageSize){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("pIndex", index));
		pairs.add(new BasicNameValuePair("pageIndex", pageIndex));
		pairs.add(new BasicNameValuePair("pageSize", pageSize));
		EmailTask mTask = new EmailTask(mTaskCallBack,pairs);
		mTask.execute();
	};
	
	/**
	 * Received messages are addressed by MID plus Seq, whereas the sent-message methods below send
	 * MID alone.
	 */
	public void getMessageDetail(String MID,String Seq){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("MID", MID));
		pairs.add(new BasicNameValuePair("Seq", Seq));
		EmailDetailTask mTask = new EmailDetailTask(mTaskCallBack,pairs);
		mTask.execute();
	}
	
	public void DeleteMessageReceive(String MID,String Seq){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("MID", MID));
		pairs.add(new BasicNameValuePair("Seq", Seq));
		EmailReceiveDeleteTask mTask = new EmailReceiveDeleteTask(mTaskCallBack,pairs);
		mTask.execute();
	}
	
	/**
	 * The five values map by position to Receive, Title, Content, HSeq and V. The outcome comes
	 * back through the callback as 100 or 101 from EmailSendTask.
	 */
	public void sendMessage(String Receive, String Title, String Content,String HSeq,String V){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("Receive", Receive));
		pairs.add(new BasicNameValuePair("Title", Title));
		pairs.add(new BasicNameValuePair("Content", Content));
		pairs.add(new BasicNameValuePair("HSeq", HSeq));
		pairs.add(new BasicNameValuePair("V", V));
		EmailSendTask mTask = new EmailSendTask(mTaskCallBack,pairs);
		mTask.execute();
	}
	
	public void getMessageSendlist(String index,String pageIndex,String pageSize){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("pIndex", index));
		pairs.add(new BasicNameValuePair("pageIndex", pageIndex));
		pairs.add(new BasicNameValuePair("pageSize", pageSize));
		EmailSendListTask mTask = new EmailSendListTask(mTaskCallBack,pairs);
		mTask.execute();
	};
	
	public void getMessageSendDetail(String MID){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("MID", MID));
		EmailSendDetailTask mTask = new EmailSendDetailTask(mTaskCallBack,pairs);
		mTask.execute();
	}
	
	public void deleteSend(String MID){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("MID", MID));
		EmailSendDeleteTask mTask = new EmailSendDeleteTask(mTaskCallBack,pairs);
		mTask.execute();
	}
	
	/**
	 * Logs the MID before posting. The reply reaches the callback as a pnvalue-to-MID map.
	 */
	public void getMessSendPreNext(String MID){
		Log.e("getMessSendPreNext", "MID="+MID);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("MID", MID));
		EmailSendPreNextTask mTask = new EmailSendPreNextTask(mTaskCallBack,pairs);
		mTask.execute();
	};
	
	public void getMessReceivePreNext(String MID,String Seq){
		Log.e("getMessReceivePreNext", "MID="+MID);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("MID", MID));
		pairs.add(new BasicNameValuePair("Seq", Seq));
		EmailReceivePreNextTask mTask = new EmailReceivePreNextTask(mTaskCallBack,pairs);
		mTask.execute();
	}
	
	public void getReceiverValid(String Receivers){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("Receivers", Receivers));
		EmailReceiverValidTask mTask = new EmailReceiverValidTask(mTaskCallBack,pairs);
		mTask.execute();
	}
}
