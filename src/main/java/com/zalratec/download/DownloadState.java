/*
 * Keeps one process-wide Hashtable that maps a file name to a download state code, shared by
 * DownloadManager, DownloadCallable and pool threads. A name absent from the table reports
 * DOWN_NOT_EXISTS. A single pause cancels that task's Future from DownloadManager.futureList with
 * interruption. Pausing all tasks cancels every listed future, empties the table and shuts the
 * shared pool down, so the next DownloadManager constructor builds a new pool.
 */
package com.zalratec.download;

import android.util.Log;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 管理APP所有视频状态工具类
 *
 *
 */
public class DownloadState {

  public final static int DOWN_NOT_EXISTS = -1;//异常

  public final static int DOWN_DOWNING = 1;//正在下载

  public final static int DOWN_PAUSE = 2; //暂停（取消）

  public final static int DOWN_WAITING = 3;// 等待下载(用状态标记取消下载)

  public final static int DOWN_ERROR = 4;// 下载错误

  public final static int DOWN_COMPLETE = 5;//下载成功

  public final static int DOWN_DELETE = 6;//删除

  public final static int DOWN_TYY_AGAIN = 7;//再试一次

  private static Hashtable<String, Integer> stateTable = new Hashtable<String, Integer>();

  public static void setState(String fileName, int state) {
    stateTable.put(fileName, state);
  }

  /**
   * Expects DownloadManager.futureList to hold a Future for fileName, which DownloadManager.start
   * stores when it submits the task.
   */
  public static void setPauseState(String fileName) {
    setState(fileName, DownloadState.DOWN_PAUSE);
    /**每一个下载，都会有唯一的future对象**/
    DownloadManager.futureList.get(fileName).cancel(true);
  }

  /**
   * 将下载状态统一设为暂停状态
   *
   */
  public static void setAllPauseState() {
    Enumeration<String> names = stateTable.keys();
    while (names.hasMoreElements()) {
      String fileName = names.nextElement();
      Log.e("setAllPauseState", fileName);
      if (DownloadManager.futureList.containsKey(fileName)) {//若第一个参数为KEY键时，返回TRUE
        DownloadManager.futureList.get(fileName).cancel(true);
      }
    }
    DownloadState.clearState();
  }

  public static int getState(String fileName) {
    int state = 0;
    if (stateTable.containsKey(fileName)) {
      state = stateTable.get(fileName).intValue();
    } else {
      state = DOWN_NOT_EXISTS;
    }
    return state;
  }

  /**
   * 清空所有下载状态，并关闭线程池
   */
  public static void clearState() {
    stateTable.clear();
    DownloadManager manager = new DownloadManager();
    manager.release();
  }

}
