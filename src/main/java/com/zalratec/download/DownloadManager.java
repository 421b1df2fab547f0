package com.zalratec.download;

import android.content.Context;

import com.zalratec.dao.DownLoadDao;
import com.zalratec.entity.DownLoadEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 下载管理类（开线程加入线程池）
 *
 */
public class DownloadManager {
  /**
   * A fixed pool of three means at most three downloads run at once. Later tasks wait in
   * DOWN_WAITING.
   */
  private final int poolSize = 3;//创建3个下载线程
  /**
   * The pool and the future map are static and shared by every instance. The constructor creates
   * each only if it is absent.
   */
  private static ExecutorService service = null;
  public static Map<String, Future> futureList = null;

  public DownloadManager() {
    if (service == null) {
      service = Executors.newFixedThreadPool(poolSize);
    }
    if (futureList == null) {
      futureList = new HashMap<String, Future>();
    }
  }

  /**
   * 开始下载，已在下载中的任务不会重复加入
   */
  public void start(String url, String courseName, String courseChapter,
      String courseID, Context context) {
    String fileName = DownloadName.getDownName(courseID, courseChapter);
    int currentState = DownloadState.getState(fileName);
    Future queued = futureList.get(fileName);
    // A task already in DOWN_DOWNING, or whose earlier future has not finished (still queued),
    // is not submitted again. Any other state submits it anew.
    if (currentState != DownloadState.DOWN_DOWNING && (queued == null || queued.isDone())) {
      DownloadState.setState(fileName, DownloadState.DOWN_WAITING);
      //通知更新ui
      DownMessageUtil.sendMessageRefresh();
      DownLoadDao loadDao = new DownLoadDao();
      DownLoadEntity entity = loadDao.queryByFileName(fileName);//在数据库中寻找
      if (entity == null) { //数据库中无下载
        // A new record starts with a total of 0 and a downloaded length of -1.
        loadDao.insert(url, 0, -1, courseID, courseName, courseChapter,
            fileName);//将其插入数据库，并初始化进度设置
      }
      DownloadCallable callable = new DownloadCallable(courseID, url,
          courseName, courseChapter, context, fileName);
      Future future = service.submit(callable);
      // A newer future replaces an older, finished one under the same name.
      futureList.put(fileName, future);
    }
  }

  /**
   * 关闭
   */
  public void release() {
    if (service != null && !service.isShutdown()) {
      service.shutdown();
      // Clearing the field lets the next constructor build a fresh pool.
      service = null;
    }
  }
}
