/*
 * Downloads one video on a pool thread into atel/videos under external storage as fileName plus
 * ".mp4", and resumes with an HTTP Range request when both a database length and the file are
 * present. call() checks the network through NetWorkUtil and checks that DownloadState still holds
 * DOWN_WAITING for this task, then sets DOWN_DOWNING. It then picks a start or resume case from
 * the DownLoadDao row and the file, and hands that case to processDownLoad. processDownLoad
 * streams the body in 100 KB chunks into a RandomAccessFile and stores progress after each chunk.
 * UI screens hear of progress through DownloadFragment.handler, with arg1 -1 for a network or I/O
 * stop and -2 for an unknown length.
 */
package com.zalratec.download;

import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.zalratec.DownloadFragment;
import com.zalratec.dao.DownLoadDao;
import com.zalratec.entity.DownLoadEntity;
import com.zalratec.http.NetWorkUtil;
import com.zalratec.util.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * 下载多线程使用类
 */
public class DownloadCallable implements Callable {
  private DownLoadDao loadDao;
  private File tmpFile;
  private String tmpFilePath = "";
  private Context context;
  private String courseID, url, courseName, courseChapter, fileName;

  // 以下均为判断条件
  private final int SQL_NO_EXISTS = 0;
  private final int SQL_EXISTS = 1;
  /**
   * With FILE_NO_EXISTS, processDownLoad starts from byte 0 and inserts a new row. With
   * FILE_EXISTS, it resumes from the file's current length.
   */
  private final int FILE_NO_EXISTS = 2;
  private final int FILE_EXISTS = 3;

  /**
   * Only stores the arguments and creates its own DownLoadDao. No network or file work happens
   * until call() runs on a pool thread.
   */
  public DownloadCallable(String courseID, String url, String courseName,
      String courseChapter, Context context, String fileName) {
    this.courseID = courseID;
    this.url = url;
    this.courseName = courseName;
    this.courseChapter = courseChapter;
    this.context = context;
    this.fileName = fileName;
    this.loadDao = new DownLoadDao();
  }

  /**
   * Returns "" when the network check fails or the task has left DOWN_WAITING, for example after a
   * pause while it was queued. Returns null once a download attempt has run, whether or not it
   * succeeded.
   */
  @Override
  public Object call() throws Exception {
    if (NetWorkUtil.netWork() == true && NetWorkUtil.wifiPlaying() == false) {
      if (DownloadState.getState(fileName) != DownloadState.DOWN_WAITING)// 判断是否取消（暂停）
        return "";
      // 指定下载状态
      DownloadState.setState(fileName, DownloadState.DOWN_DOWNING);
      // 通知更新数据
      DownMessageUtil.sendMessageRefresh();
      // 指定文件路径
      File saveFile = Environment.getExternalStorageDirectory();
      File file = new File(saveFile.getAbsolutePath() + "/atel/videos");
      if (!file.exists()) {
        try {
          file.mkdirs();
        } catch (SecurityException e) {
          e.printStackTrace();
        }
      }
      // Uses the same directory that was just created, so fileName "abc" is written to <external
      // storage>/atel/videos/abc.mp4.
      tmpFilePath = saveFile + "/atel/videos/" + fileName + ".mp4";
      DownLoadEntity entity = loadDao.queryByFileName(fileName);
      tmpFile = new File(tmpFilePath);
      try {
        // Length 0 with no file, or a nonzero length with no file: the row is deleted and the
        // download starts from zero, and processDownLoad inserts a new row. Length 0 with a file
        // present: the file is deleted as well before starting over. Only a nonzero length with
        // the file present resumes.
        if (entity.getFileLength() == 0 && tmpFile.exists() == false) {
          loadDao.delete(fileName);
          processDownLoad(SQL_NO_EXISTS, FILE_NO_EXISTS);
        } else if (entity.getFileLength() !=0 && tmpFile.exists() == false) {
          loadDao.delete(fileName);
          processDownLoad(SQL_EXISTS, FILE_NO_EXISTS);
        } else if (entity.getFileLength() == 0 && tmpFile.exists() == true) {
          loadDao.delete(fileName);
          tmpFile.delete();
          processDownLoad(SQL_NO_EXISTS, FILE_NO_EXISTS);
        } else
          processDownLoad(SQL_EXISTS, FILE_EXISTS);
      } catch (IOException e) {
        e.printStackTrace();
        // A network or file error marks the task DOWN_ERROR and reports arg1 -1 to the UI.
        DownloadState.setState(fileName, DownloadState.DOWN_ERROR);
        showRefreshUI(-1);
      }
      return null;
    } else {
      // Without a usable network every task is paused: their futures are cancelled, the state
      // table is cleared and the pool is shut down. Then -1 is reported.
      DownloadState.setAllPauseState();
      showRefreshUI(-1);
    }
    return "";
  }

  /**
   * 下载操作
   *
   * @param isSqlExists 数据库中是否已有记录
   * @param isFileExists 本地文件是否已存在
   * @throws IOException
   */
  private void processDownLoad(int isSqlExists, int isFileExists)
      throws IOException {
    int totalLength = 0, downLoadLength = 0;
    // The request is sent only when a later call such as getContentLength or getInputStream
    // connects, which is why the Range header can still be added afterwards.
    HttpURLConnection conn = setUrlConnection(url);
    RandomAccessFile fileOutAccess = null;
    // Opening in "rwd" mode creates the file if it is absent, so the file exists from here on.
    // "rwd" also writes every content change to the device before the write returns.
    fileOutAccess = new RandomAccessFile(tmpFilePath, "rwd");// 打开文件
    try {
      switch (isFileExists) {
        case FILE_NO_EXISTS:
          // Without a Range header this is the full size. A value of 0 or -1 (unknown) pauses the
          // task, cancelling its future, and reports -2.
          totalLength = conn.getContentLength();// 获取文件总长度
          if (totalLength == 0 || totalLength == -1) {
            DownloadState.setPauseState(fileName);
            showRefreshUI(-2);
            return;
          }
          // The new row records the full size with 0 bytes downloaded.
          loadDao.insert(url, totalLength, downLoadLength, courseID, courseName,
              courseChapter, fileName);
          break;
        case FILE_EXISTS:
          try {
            // The bytes already on disk give the resume offset. For example, 4000 bytes held
            // produces the header "bytes=4000-".
            downLoadLength = (int) fileOutAccess.length();
          } catch (IOException e1) {
            e1.printStackTrace();
          }
          String str = "bytes=" + downLoadLength + "-";
          conn.setRequestProperty("Range", str);
          fileOutAccess.seek(downLoadLength);// 跳过已下载的字节
          totalLength = conn.getContentLength();// 剩余文件大小
          if (totalLength == 0 || totalLength == -1) {
            DownloadState.setPauseState(fileName);
            showRefreshUI(-2);
            return;
          }
          // A server that ignores Range answers 200 with the whole file: it is written from byte 0.
          if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            downLoadLength = 0;
            fileOutAccess.seek(0);
          }
          // Under a honoured Range request the content length covers only the rest, so the bytes
          // already held are added back. For example, 6000 remaining plus 4000 held gives 10000.
          totalLength += downLoadLength;
          break;
        default:
          break;
      }
      InputStream inputStream = null;
      try {
        inputStream = conn.getInputStream();
      } catch (FileNotFoundException e2) {
        e2.printStackTrace();
        // Percent is worked out from the bytes already held, and exactly 99 counts as finished. For
        // example, 990 of 1000 gives 99. Any other percent is passed on as an error.
        int percent = (int) (((float) downLoadLength / totalLength) * 100);
        if (percent==99) {
          Log.e("TAG", "TAG003");
          down_complete();
        } else {
          throw e2;
        }
      }
      // inputStream is null only after the 99 percent case above, which has already marked the
      // task complete.
      if(inputStream!=null){
        // The buffer holds 102400 bytes, and each read may return fewer.
        byte[] buffer = new byte[1024 * 100];
        int len = 0;
        int tmpPercent = 0;
        // The state is checked after each read. A pause, delete or cancel that moves the task off
        // DOWN_DOWNING ends the loop, and the chunk just read is not written.
        while ((len = inputStream.read(buffer)) != -1
            && DownloadState.getState(fileName) == DownloadState.DOWN_DOWNING) {// 边读边写
          // The file was created when it was opened, so its absence here means it was removed
          // during the download. The task becomes DOWN_DELETE, its row is dropped and the list is
          // messaged.
          if (!tmpFile.exists()) {
            try {
              DownloadState.setState(fileName, DownloadState.DOWN_DELETE);
              loadDao.delete(fileName);
              DownloadFragment.handler.sendMessage(new Message());
              return;
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          // The network is rechecked for every chunk. Losing it pauses all tasks and reports -1.
          if (NetWorkUtil.netWork() == false || NetWorkUtil.wifiPlaying() == true) {
            DownloadState.setAllPauseState();
            showRefreshUI(-1);
            return;
          }
          fileOutAccess.write(buffer, 0, len);// 将读取的文件写入RandomAccess
          downLoadLength += len;// 计算已下载长度
          Log.e("alreadyDownLoadLength", "" + downLoadLength);
          Log.e("totalTlngth", "" + totalLength);
          // The row's downloaded length is updated after every chunk. A resume still takes its
          // offset from the file's length, not from this value.
          loadDao.updateDownLength(downLoadLength, fileName);
          int percent = (int) (((float) downLoadLength / totalLength) * 100);
          Log.e("tmpPercent", tmpPercent + "");
          Log.e("percent", percent + "");
          // A message goes out only when the whole percent rises, and only while the download
          // screen flags are set. For example, a 100 MB file read in 100 KB chunks takes about
          // 1000 chunks but sends at most 100 messages.
          if (percent > tmpPercent) {
            tmpPercent = percent;
            if (Constants.IF_IN_DOWNLOAD_UI&&Constants.R_BUTTON_POS==0) {
              DownloadFragment.handler.sendMessage(new Message());
            }
          }
        }
        // Completion needs the byte count to equal the total exactly. A loop stopped by a state
        // change leaves the task in whatever state stopped it.
        if (downLoadLength == totalLength) {// 写入完毕
          Log.e("TAG", "TAG001");
          if(totalLength!=0) {
            down_complete();
          }
        }
        inputStream.close();
      }
    } finally {
      // The file and the connection (with its stream) are closed on every path.
      fileOutAccess.close();
      conn.disconnect();
    }

  }

  /*
   * 当下载完成时
   */
  private void down_complete() {
    // Called both after a full stream and in the 99 percent case. It marks the row downloaded,
    // sets DOWN_COMPLETE and messages the download list.
    loadDao.updateIfDown(fileName, true);
    DownloadState.setState(fileName, DownloadState.DOWN_COMPLETE);
    DownloadFragment.handler.sendMessage(new Message());
  }

  /**
   * 通知更新ui
   * @param i 可用来传回状态信息
   */
  private void showRefreshUI(int i) {
    // arg1 carries the code: -1 for a network loss or I/O error, and -2 for a content length of 0
    // or -1.
    Message msg = new Message();
    msg.arg1 = i;
    DownloadFragment.handler.sendMessage(msg);
  }

  /**
   * 设置http连接属性
   *
   * @param url 下载地址
   * @return 已设置好的连接
   * @throws IOException
   */
  private HttpURLConnection setUrlConnection(String url) throws IOException {
    // Sets a 5000 ms connect timeout and leaves the read timeout at the connection's default.
    URL loadUrl = new URL(url);
    HttpURLConnection conn = (HttpURLConnection) loadUrl.openConnection();
    conn.setRequestMethod("GET");
    conn.setConnectTimeout(5000);
    return conn;
  }
}
