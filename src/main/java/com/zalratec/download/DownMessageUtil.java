/*
 * Sends an empty Message to CourseDetailActivity's static handler, but only while
 * Constants.IS_IN_DETAIL_UI is true, so the arrival of the message is itself the signal.
 */
package com.zalratec.download;

import android.os.Message;

import com.zalratec.CourseDetailActivity;
import com.zalratec.util.Constants;

/**
 * 发送消息工具类
 */
public class DownMessageUtil {


    /**
     * 当当前视频被删除时，主动更新
     */
    public static void sendMessageRefresh() {
        if (Constants.IS_IN_DETAIL_UI) {
            Message msg = new Message();
            CourseDetailActivity.handler.sendMessage(msg);
        }
    }

}
