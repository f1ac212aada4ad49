/*
 * When doCollect is called, fills this thread's log context with the request path, client address,
 * parameters, end time and outcome, then writes a visit line to the log.
 */
package com.fenvelin.code.common.interceptor;

import com.fenvelin.code.base.Assert;
import com.fenvelin.code.base.BusinessException;
import com.fenvelin.code.common.log.LogContext;
import com.fenvelin.code.common.log.LogInterceptor;
import com.fenvelin.code.common.log.LogType;
import com.fenvelin.code.common.utils.HttpRequestUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 
  * @description 日志收集拦截器
 */
public class VisitLoggerCollectInterceptor extends LogInterceptor {
	
	private static Logger logger = Logger.getLogger(VisitLoggerCollectInterceptor.class);
	
	@Override
	public void doCollect(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
		fillLogs(HttpRequestUtil.getIpAddr(request), HttpRequestUtil.getParams(request), HttpRequestUtil.getVisitRelativePath(request), ex);
	}
	
	private void fillLogs(String ip, String params,String uri, Exception ex) {
		LogContext.LogContextInfo info = LogContext.getContext();
		// With no context on this thread nothing is filled, but the visit line is still logged.
		if (!Assert.isNull(info)) {
			info.setApi(uri);
			info.setRequestIp(ip);
			info.setArguments(params);
			info.setEndTime(System.currentTimeMillis());
			if (!Assert.isNull(ex)) {
				info.setMemo(ex.getMessage());
				// A BusinessException counts as an ordinary access and keeps its message as the
				// memo; any other exception marks the entry as an exception. Without an exception
				// the type is access and the memo is left as it was.
				if (ex instanceof BusinessException) {
					info.setType(LogType.ACCESS.getShow());
				} else {
					info.setType(LogType.EXCEPTION.getShow());
				}
			} else {
				info.setType(LogType.ACCESS.getShow());
			}
		}
		logger.info("#visit " + ip + " " + uri + " " + params);
	}
	
}
