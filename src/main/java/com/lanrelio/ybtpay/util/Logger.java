package com.lanrelio.ybtpay.util;

import android.util.Log;

/**
 * 日志工具类，提供日志开关功能
 * <p>根据日志开关状态启用或禁用Android日志输出
 */
public class Logger {
	/** 日志开关标志，控制日志输出的启用或禁用 */
	public static boolean enabled = false;

	/**
	 * 输出信息级别日志
	 * <p>仅在日志开关开启时输出
	 * 
	 * @param log 要输出的日志内容
	 */
	public static void logInfo(String log){
		// Off by default; both levels share the tag "tag" and print nothing until enabled is set
		// true.
		if( enabled){
			Log.i("tag", log);
		}
	}

	/**
	 * 输出错误级别日志
	 * <p>仅在日志开关开启时输出
	 * 
	 * @param log 要输出的日志内容
	 */
	public static void logError(String log) {
		if( enabled){
			Log.e("tag", log);
		}
	}
}
