/*
 * Keeps one LogContextInfo per thread. A caller builds it with initLogContextInfo and stores it
 * with setContextInfo. Later code on the same thread reads it back with getContext and fills in
 * the remaining fields. initLogContextInfo does not store anything itself.
 */
package com.fenvelin.code.common.log;

/**
 * 
  * @description 日志环境：每个请求线程一份
 */
public class LogContext {

	/**
	 * ThreadLocal, so requests handled on different threads never see each other's info.
	 */
	private final static ThreadLocal<LogContextInfo> LOGCONTEXT = new ThreadLocal<>();

	public static LogContextInfo getContext() {
		// Returns null on a thread where nothing has been set.
		return LOGCONTEXT.get();
	}

	public static void setContextInfo(LogContextInfo value) {
		LOGCONTEXT.set(value);
	}

	/**
	 * Sets only the start time, ip and project. The caller must still pass the result to
	 * setContextInfo to make it current.
	 */
	public static LogContextInfo initLogContextInfo(long startTime, String ip, String project) {
		LogContextInfo info = new LogContextInfo();
		info.setStartTime(startTime);
		info.setIp(ip);
		info.setProject(project);
		return info;
	}

	/**
	 * Mutable holder filled in steps. endTime stays 0 and the string fields stay null until set.
	 */
	public static class LogContextInfo {
		private long startTime;
		private String ip;
		private String project;
		private String api;
		private String requestIp;
		private String arguments;
		private long endTime;
		private String memo;
		private String type;

		public long getStartTime() {
			return startTime;
		}
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		public String getIp() {
			return ip;
		}
		public void setIp(String ip) {
			this.ip = ip;
		}
		public String getProject() {
			return project;
		}
		public void setProject(String project) {
			this.project = project;
		}
		public String getApi() {
			return api;
		}
		public void setApi(String api) {
			this.api = api;
		}
		public String getRequestIp() {
			return requestIp;
		}
		public void setRequestIp(String requestIp) {
			this.requestIp = requestIp;
		}
		public String getArguments() {
			return arguments;
		}
		public void setArguments(String arguments) {
			this.arguments = arguments;
		}
		public long getEndTime() {
			return endTime;
		}
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
		public String getMemo() {
			return memo;
		}
		public void setMemo(String memo) {
			this.memo = memo;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
	}
}
