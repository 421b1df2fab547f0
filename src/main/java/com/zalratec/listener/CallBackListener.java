/*
 * Interface for a callback that receives a single boolean result.
 */
package com.zalratec.listener;

public interface CallBackListener {
	public void callBack(boolean callback);
}
