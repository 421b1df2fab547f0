/*
 * Offers an app update from a Version record: it builds the download URL and the target path, asks
 * the user in a dialog that cannot be dismissed with Back, downloads the package on a background
 * thread while a second dialog shows progress, then hands the file to the system installer only if
 * its package name and signatures match the running app. The worker thread shares mProgress and
 * interceptFlag with the UI side and reports through mhandler with DOWNLOAD_ING and DOWNLOAD_OVER.
 * showNoticeDialog is the entry point. Whenever the user backs out, or the signature check fails,
 * the listener receives the mandatory-update flag.
 */
package com.zalratec.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.zalratec.R;
import com.zalratec.entity.Version;
import com.zalratec.listener.CallBackListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpdateManager {
	private Dialog noticeDialog;
	private Dialog downloadDialog;
	private ProgressBar progressBar;
	/**
	 * Last percentage written by the download thread; the handler reads it when DOWNLOAD_ING
	 * arrives, so the bar may show a later value than the one the message was sent for.
	 */
	private int mProgress;
	private Handler mhandler;
	/**
	 * Set by the download dialog's negative button; the loop checks it after each chunk and exits
	 * without sending DOWNLOAD_OVER, so no install follows.
	 */
	private Boolean interceptFlag = false;
	private final Context mContext;
	private final CallBackListener callBackListener;
	private String apkUrl = "";
	private String savePath = "";
	private String saveFileName = "";
	private final int DOWNLOAD_ING = 1;
	private final int DOWNLOAD_OVER = 2;
	/**
	 * Picks the label of the negative buttons and is the value passed to every callBack.
	 */
	private boolean isMadataryUpdate = false; // 标识是否需要强制更新
	/**
	 * Expected size in bytes, used as the divisor for the percentage.
	 */
	private int apk_length = 0;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public UpdateManager(Context context, Version version,
			CallBackListener callBackListener) {
		this.mContext = context;
		this.callBackListener = callBackListener;
		// Integer.parseInt throws NumberFormatException when the size string is not a plain
		// decimal int, so construction fails in that case.
		apk_length = Integer.parseInt(version.getFileSize());
		isMadataryUpdate = version.getEnforceUpadte();
		apkUrl ="http://v3.appserver.example/FileServer/MobileApp/MobileApp"
				+ version.getFilePath();
		Log.e("apkUrl", apkUrl);

		// Without mounted external storage the file goes to the app's private "downloads"
		// directory, which installApk later opens up with chmod.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/atel/update";
		} else {
			File downloadsFile = context.getDir("downloads", Context.MODE_PRIVATE);
			savePath = downloadsFile.getPath();
		}
		String apkName = version.getFileName();
		saveFileName = savePath + "/" + apkName;
		
		// A no-argument Handler binds to the Looper of the constructing thread, so the constructor
		// must run on the UI thread for the dialog and bar updates to be legal.
		mhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case DOWNLOAD_ING:
					progressBar.setProgress(mProgress);
					break;
				case DOWNLOAD_OVER:
					// The progress dialog is closed before the installer activity starts.
					downloadDialog.dismiss();
					installApk();
					break;
				default:
					break;
				}
			}

		};
	}

	public void showNoticeDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.update_version));
		builder.setMessage(content);
		builder.setPositiveButton(mContext.getString(R.string.update_now),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						noticeDialog.dismiss();
						showDownloadDialog();
					}

				});
		String str;
		if (isMadataryUpdate)
			str = mContext.getString(R.string.update_exit);
		else
			str = mContext.getString(R.string.cancel);

		builder.setNegativeButton(str, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				noticeDialog.dismiss();
				callBackListener.callBack(isMadataryUpdate);
			}
		});
		noticeDialog = builder.create();
		// Back cannot close the dialog, so the user must pick a button, which leads either to the
		// download or to callBack.
		noticeDialog.setCancelable(false);
		// show() can throw when the context can no longer host a window; the error is only logged
		// and no callback fires.
		try {
			noticeDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.update_version));
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.update_progress, null);
		// Must be assigned before the thread starts, because DOWNLOAD_ING handling writes to this
		// bar.
		progressBar = (ProgressBar) v.findViewById(R.id.updateProgress);
		builder.setView(v);
		builder.setNegativeButton(
				isMadataryUpdate ? mContext.getString(R.string.update_exit)
						: mContext.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadDialog.dismiss();
						// Stops the download loop after its current chunk; the partial file stays
						// on disk.
						interceptFlag = true;
						callBackListener.callBack(isMadataryUpdate);
					}
				});
		downloadDialog = builder.create();
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		downloadLatestVersionApk();
	}

	/**
	 * 下载最新版本的apk
	 */
	private void downloadLatestVersionApk() {
		Thread downloadApkThread = new Thread(downloadApkRunnable);
		downloadApkThread.start();
	}

	private final Runnable downloadApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				File file = new File(savePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				File apkFile = new File(saveFileName);
				FileOutputStream out = null;
				try {
					if (!apkFile.exists()) {
						apkFile.createNewFile();
					}
					// FileOutputStream truncates an existing file, so an older download at the
					// same name is overwritten.
					out = new FileOutputStream(apkFile);
					int count = 0;
					byte buffer[] = new byte[1024];
					do {
						int readnum = is.read(buffer);
						// read returns -1 at end of stream, which is treated as a completed
						// download.
						if (readnum <= 0) {// 结束循环
							mhandler.sendEmptyMessage(DOWNLOAD_OVER);// 下载完成
							break;
						}
						count += readnum;
						// Float division, then truncation: with apk_length 4000000 and count
						// 1000000 this gives 0.25 * 100 = 25.
						int progress = (int) (((float) count / apk_length) * 100);
						Log.e("progress", "下载进度" + progress);
						mProgress = progress;// 更新进度
						mhandler.sendEmptyMessage(DOWNLOAD_ING);
						out.write(buffer, 0, readnum);
					} while (!interceptFlag);
					is.close();
					out.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {// 读写出错时也关闭文件与连接
					if (out != null)
						out.close();
					conn.disconnect();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Makes the file in the private directory readable by other processes so the installer
			// can open it; start() does not wait for chmod to finish.
			String[] command = { "chmod", "644", saveFileName };
			ProcessBuilder builder = new ProcessBuilder(command);
			try {
				builder.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		File file = new File(saveFileName);
		// A missing file ends the flow with no callback.
		if (!file.exists())
			return;
		// A package that fails the check is deleted and reported like a cancellation.
		if (!hasSameSigner(file)) {
			file.delete();
			callBackListener.callBack(isMadataryUpdate);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + file.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);

	}

	/**
	 * 校验下载的APK与当前应用的包名和签名是否一致
	 */
	private boolean hasSameSigner(File apk) {
		// Arrays.equals needs both arrays to have the same length and equal Signature bytes in the
		// same order.
		PackageManager pm = mContext.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Unreadable archives, missing signature data or an unsigned archive all count as a
			// mismatch.
			if (archive == null || installed == null
					|| archive.signatures == null || installed.signatures == null
					|| archive.signatures.length == 0)
				return false;
			if (!mContext.getPackageName().equals(archive.packageName))
				return false;
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
}
