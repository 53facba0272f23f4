/*
 * Listener with two callbacks: id, status and progress; and a boolean flag.
 */
package com.lanrelio.ybtpay.util;

/**
 * 状态监听
 * 
 */
public interface StatusListener {

	/**
	 * 状态发生变化时调用
	 */
	public void onStatusChanged(String tradId, int status, float progress);
	
	public void onFlagChanged(boolean flag);
	
}
