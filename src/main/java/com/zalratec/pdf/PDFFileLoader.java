/*
 * Downloads a knowledge document's PDF to external storage and opens it in MuPDFActivity. playPDF
 * builds the URL and a local file name from the MD5 of that URL. pdfDownProcess then compares the
 * local file length with the DocDownloadDao record to pick a fresh download, a resume, or an
 * immediate open. netWorkCheck gates on connectivity and starts a background thread running
 * beginDown. That thread uses an HTTP Range request to resume, streams bytes into the file while
 * updating progress and the DAO, and calls goToPlay once the byte count matches the expected
 * total. alreadyDownLength and totalLength are shared across these steps. Constants.DOC_IS_DOWN
 * can stop the copy loop, and KnowledgeFragment.handler is told of changes through Message.arg1
 * codes.
 */
package com.zalratec.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.artifex.mupdf.MuPDFActivity;
import com.zalratec.KnowledgeFragment;
import com.zalratec.R;
import com.zalratec.SearchResultActivity;
import com.zalratec.dao.DocDownloadDao;
import com.zalratec.entity.DocDownloadEntity;
import com.zalratec.entity.KnowledgeDoc;
import com.zalratec.http.NetWorkUtil;
import com.zalratec.util.AtelProShowDialog;
import com.zalratec.util.AtelProgressDialog;
import com.zalratec.util.AtelShowDialog;
import com.zalratec.util.Constants;
import com.zalratec.util.MD5Util;
import com.zalratec.util.SdcardUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFFileLoader {
	/**
	 * arg1 values sent to proShowDialog.handler: create the progress dialog, or update its
	 * percentage.
	 */
	public static final int DIALOG_CREATE = 0;
	public static final int DIALOG_REFRESH = 1;
	private Context context;
	private AtelShowDialog showDialog;
	private AtelProgressDialog progressDialog;
	private AtelProShowDialog proShowDialog;
	private DocDownloadDao dao;
	
	private KnowledgeDoc doc;
	/**
	 * Bytes already in the local file; it grows during copying and is what a resume asks the
	 * server to skip.
	 */
	private long alreadyDownLength;
	private int totalLength;
	private String downPdfPath;
	private String fileName;
	private String downUrl;
	private boolean fromSearch;
	
	public PDFFileLoader(Context context,boolean fromSearchDoc){
		this.context = context;
		this.fromSearch = fromSearchDoc;
		showDialog = new AtelShowDialog(context);
		progressDialog = new AtelProgressDialog(context);
		proShowDialog = new AtelProShowDialog(context);
		dao = new DocDownloadDao();
	}
	
	public void playPDF(KnowledgeDoc doc){
		if(!SdcardUtil.checkSdcard(context)){
			return;
		}
		
		this.doc = doc;
		initDownload();
		try {
			pdfDownProcess();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void initDownload(){
		// Replaces the extension of the document path with "pdf". For example, "files/a.b.doc"
		// becomes "files/a.b.pdf".
		String pdfUrl = processUrl(doc.getPathUrl());
		downUrl = "http://v3.learning.example/lms/knowledgeServer"+pdfUrl;
		downPdfPath = Environment.getExternalStorageDirectory()+"/atel/pdf";
		File file = new File(downPdfPath);
		if(!file.exists()){
			file.mkdirs();
		}
		// The name depends only on the URL, so the same document always maps to the same local
		// file, which is what makes resuming possible.
		fileName = MD5Util.getMD5FileName(downUrl)+".pdf";
	}
	
	private void pdfDownProcess() throws IOException{
		DocDownloadEntity entity = dao.getDocDownloadEntity(doc.getID());
		File f = new File(downPdfPath,fileName);
		// "rwd" creates the file if it is missing, so a brand-new file reports length 0 and falls
		// into the fresh-download case.
		RandomAccessFile accessFile = new RandomAccessFile(f,"rwd");
		alreadyDownLength = accessFile.length();
		
		if(entity==null && alreadyDownLength==0){				//重头开始下载
			netWorkCheck(accessFile,false,false);
		}else if(entity==null && alreadyDownLength>0){			//文件不完整
			netWorkCheck(accessFile,true,true);
		}else if(entity!= null && alreadyDownLength==0){		//文件被移除，需要重新下载
			dao.delete(doc.getID());
			netWorkCheck(accessFile,false,false);
			// The record was deleted, so the fragment is told to refresh its state.
			KnowledgeFragment.handler.sendMessage(new Message());
		}else if(entity!= null && alreadyDownLength>0){
			int fileLength = entity.getFileLength();
			// Only an exact match with the recorded full length counts as complete; any other
			// length resumes.
			if(alreadyDownLength==fileLength){					//文件存在
				accessFile.close();
				goToPlay();
			}else{
				netWorkCheck(accessFile,true,true);
			}
		}
	}
	
	/**
	 * @param ifBreakPoint		是否断点续传
	 * @param checkIfDown		是否检查当前文件是否完整
	 */
	private void netWorkCheck(final RandomAccessFile accessFile,final boolean ifBreakPoint,final boolean checkIfDown) throws IOException{
		// Both refusal branches close the file here, because no download thread will run to close
		// it.
		if(!NetWorkUtil.netWork()){
			accessFile.close();
			showDialog.createOneBtnDialog(context.getString(R.string.net_work_error), null);
		}else if(NetWorkUtil.wifiPlaying()){
			accessFile.close();
			showDialog.createOneBtnDialog(context.getString(R.string.wifi_error), null);
		}else{
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						beginDown(accessFile,ifBreakPoint,checkIfDown);
					} catch (IOException e) {
						e.printStackTrace();
						// 下载出错：关闭进度框（排在其创建之后），清除下载标记，提示网络错误
						Constants.DOC_IS_DOWN = false;
						proShowDialog.handler.post(new Runnable() {
							@Override
							public void run() {
								proShowDialog.cancelDialog();
							}
						});
						Message message = new Message();
						// arg1 = 2 is the same code sent when the network drops mid-copy.
						message.arg1 = 2;
						KnowledgeFragment.handler.sendMessage(message);
					}
				}
			}).start();
		}
	}
	
	private void beginDown(RandomAccessFile accessFile,boolean ifBreakPoint,boolean checkIfDown) throws IOException{
        URL urls = new URL(downUrl);  
        HttpURLConnection connection;
        connection = (HttpURLConnection) urls.openConnection();  
        try {
            // Connect and read timeouts are 30 seconds each; a timeout surfaces as an IOException
            // in the thread started by netWorkCheck.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);

            if(ifBreakPoint){												//跳过下载过的部分
            	// For example, 4096 bytes on disk gives "bytes=4096-", and the file pointer moves
            	// to 4096 so new bytes are appended.
            	String start = "bytes=" + alreadyDownLength + "-";  
                connection.setRequestProperty("Range", start);     
                accessFile.seek(alreadyDownLength);
            }
        
            InputStream inputStream = null;		//本次网络请求的数据流
            try {
				// HttpURLConnection throws FileNotFoundException here for 404 and 410 responses.
				inputStream = connection.getInputStream();
			} catch (FileNotFoundException e) {									//请求的文件找不到，则看是否已经下载完成
				// With bytes already on disk, the partial file is accepted as the whole document:
				// totalLength becomes its length, it is recorded as downloaded, and it is opened.
				// With nothing on disk, execution continues with a null stream.
				if(alreadyDownLength>0){
					totalLength = (int) alreadyDownLength;
					boolean b = insertDocDao();
					if(b){
						dao.updateIfDown(doc.getID(), true);
					}
					KnowledgeFragment.handler.sendMessage(new Message());
					goToPlay();
					return;
				}
			}
            // Returns -1 when the server sends no length.
            int remainderLength = connection.getContentLength();			//本次下载的实际长度
            if(ifBreakPoint && remainderLength>0 && connection.getResponseCode()==HttpURLConnection.HTTP_OK){
            	alreadyDownLength = 0;								//服务器忽略Range、发回整个文件：从头写入
            	accessFile.seek(0);
            }
            if(checkIfDown){									//合并已下载的长度与这次下载的长度
            	// For example, 4096 bytes on disk plus a 6144-byte response gives a total of
            	// 10240.
            	totalLength = (int) (alreadyDownLength + remainderLength);
            	// An empty reply to a resume means nothing remains, so the file on disk is
            	// recorded as complete and opened. With nothing on disk either, nothing is done.
            	if(remainderLength==0){
            		if(alreadyDownLength==0){
            			return;
            		}
            		boolean b = insertDocDao();
					if(b){
						dao.updateIfDown(doc.getID(), true);
					}
            		goToPlay();
            		return;
            	}
            }else{
            	totalLength = remainderLength;
            }
        
            // This early return also ensures writeInputStreamToFile never runs with a zero total,
            // which showProgress divides by.
            if(totalLength==0){
            	return;
            }
        
            if(inputStream!=null){
            	writeInputStreamToFile(accessFile,inputStream);
            }else{
            	// No stream was obtained, so the fragment receives a DIALOG_REFRESH code instead
            	// of a download.
            	Message message = new Message();
            	message.arg1 = DIALOG_REFRESH;
            	KnowledgeFragment.handler.sendMessage(message);
            }
        } finally {											//每条路径都关闭文件与连接
        	accessFile.close();
        	connection.disconnect();
        }
    }
	
	/**
	 * Saves the document ID, the current byte count and the expected total; returns the DAO's
	 * insert result.
	 */
	private boolean insertDocDao(){
		DocDownloadEntity entity = new DocDownloadEntity();
		entity.setDoc_id(doc.getID());
		entity.setDownLength((int) alreadyDownLength);
		entity.setFileLength(totalLength);
		return dao.insert(entity);
	}
	
	private void writeInputStreamToFile(RandomAccessFile accessFile,InputStream inputStream) throws IOException{
		// Setting this flag lets the loop run; clearing it elsewhere ends the loop after its next
		// read.
		Constants.DOC_IS_DOWN = true;
		showProgress(DIALOG_CREATE);				//创建进度条
		// Removes any earlier record so exactly one is inserted for this download.
		dao.delete(doc.getID());
		insertDocDao();								//插入一条新的
		
		byte[] buffer = new byte[1024];
		int len;
		// Copies in 1 KB chunks. Each chunk also updates the stored length, so a later resume
		// starts from the last written byte.
		while((len = inputStream.read(buffer))!=-1 && Constants.DOC_IS_DOWN){			//开始下载

			if(NetWorkUtil.netWork()){
				accessFile.write(buffer,0,len);
				alreadyDownLength += len;
				showProgress(DIALOG_REFRESH);				//刷新进度条
				dao.updateDownLength(doc.getID(), (int) alreadyDownLength);
			}else{
				// When connectivity drops mid-copy, the loop stops and leaves the partial file and
				// its stored length for a later resume.
				proShowDialog.cancelDialog();
				Message message = new Message();
				message.arg1 = 2;
				KnowledgeFragment.handler.sendMessage(message);
				break;
			}
		}
		
		// Only an exact byte match counts as finished. A stopped or interrupted copy falls short
		// and leaves the file to be resumed.
		if(alreadyDownLength == totalLength){			//全部下载完成
			dao.updateIfDown(doc.getID(), true);
			KnowledgeFragment.handler.sendMessage(new Message());
			if(fromSearch){
				SearchResultActivity.handler.sendMessage(new Message());
			}
			goToPlay();
		}
        
	}
	
	private void goToPlay(){
		// 进度框由handler创建，关闭也交给handler，排在创建之后
		proShowDialog.handler.post(new Runnable() {
			@Override
			public void run() {
				proShowDialog.cancelDialog();
			}
		});
		// Can be reached on the download thread, while dialog closing is always posted to the
		// dialog's handler.
		Intent intent = new Intent(context,MuPDFActivity.class);
		String bookpath = downPdfPath + "/" + fileName;

		Bundle bundle = new PDFUtil().switchKnowledgeDocToBundle(doc);
		intent.putExtras(bundle);

		intent.setData(Uri.fromFile(new File(bookpath))).setAction(Intent.ACTION_VIEW);
		context.startActivity(intent);
	}
	
	private void showProgress(int flag){
		Message message = new Message();
		// Float division keeps small fractions from becoming 0. For example, 5120 of 10240 bytes
		// gives 50.
		int progress = (int)((float)alreadyDownLength/totalLength*100);
		message.arg1 = flag;
		message.arg2 = progress;
		proShowDialog.handler.sendMessage(message);
	}
	
	private String processUrl(String url){
		String[] strings = url.split("\\.");
		StringBuilder builder = new StringBuilder();
		for(int i=0;i<strings.length-1;i++){
			builder.append(strings[i]).append(".");
		}
		builder.append("pdf");
		return builder.toString();
	}

}
