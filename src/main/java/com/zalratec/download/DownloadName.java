/*
 * Derives the single key that DownloadManager, DownloadCallable and DownloadState use for a
 * download's state, future, database row and .mp4 file.
 */
package com.zalratec.download;

import com.zalratec.util.Constants;
import com.zalratec.util.MD5Util;

/**
 * 下载文件名工具类
 */
public class DownloadName {
  /**
   * 由用户ID、课程ID和章节生成MD5文件名，参数为空时返回空串
   */
  public static String getDownName(String courseID, String courseChapter) {
    if (courseID == null || courseChapter == null) {
      return "";
    }
    String str = Constants.USER_ID + courseID + courseChapter;
    return MD5Util.getMD5FileName(str);
  }
}
