package com.zalratec.listener;

/**
 * Generic callback; the argument type is set by the caller, so implementers cast it.
 */
public interface AtelCallBackListener {
	/**
	 * @param obj	回调参数
	 */
	public void atelCallBack(Object obj);
}
