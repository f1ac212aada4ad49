/*
 * Keeps one ContextEnity per thread in a ThreadLocal, so getContext returns null on a thread that
 * never called setContextInfo.
 */
package com.fenvelin.code.common.interceptor;

/**
 * 
  * @description 请求环境：纯内存
 */
public class RequestContext {
	
	private final static ThreadLocal<ContextEnity> REQUESTCONTEXT = new ThreadLocal<>();
	
	public static ContextEnity getContext() {
		return REQUESTCONTEXT.get();
	}
	
	public static void setContextInfo(ContextEnity value) {
		REQUESTCONTEXT.set(value);
	}
	
	public static class ContextEnity {
		public boolean cacheTouch;
	}
	
}
