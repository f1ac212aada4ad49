/*
 * Logs each finished request at info level, whether it threw or not, and hands a visit record with
 * the client address, parameters, path and time to the optional persister.
 */
package com.fenvelin.code.common.interceptor;

import com.fenvelin.code.base.Assert;
import com.fenvelin.code.common.utils.HttpRequestUtil;
import com.fenvelin.code.entity.VisitLoggerEntity;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 
  * @description VisitLoggerInterceptor
 */
public class VisitLoggerInterceptor extends HandlerInterceptorAdapter {
	
	private static Logger logger = Logger.getLogger(VisitLoggerInterceptor.class);
	
	private PersistAble persister;
	
	public VisitLoggerInterceptor() {}
	
	public VisitLoggerInterceptor(PersistAble persister) {
		this.persister = persister;
	}
	
	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
		VisitLoggerEntity entity = initVisitLoggerEntity(
				HttpRequestUtil.getIpAddr(request),
				HttpRequestUtil.getParams(request),
				HttpRequestUtil.getVisitRelativePath(request));
		
		logger.info("#visit " + entity.getIp() + " " + entity.getUri() + " " + entity.getParams());
		
		// Without a persister, as with the no-argument constructor, the visit is only written to
		// the log.
		if (!Assert.isNull(persister)) persister.doPersist(entity);
	}
	
	private VisitLoggerEntity initVisitLoggerEntity(String ip, String params, String uri) {
		VisitLoggerEntity entity = new VisitLoggerEntity();
		// Both times are taken at completion, not at the start of the request, so they hold nearly
		// the same moment.
		entity.setCtime(new Date());
		entity.setFtime(new Date());
		entity.setIp(ip);
		entity.setParams(params);
		entity.setUri(uri);
		return entity;
	}
}
