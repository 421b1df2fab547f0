package com.zalratec.util;

/**
 * 我的问答工具类
 */
public class QuestionMyUtil {
}
