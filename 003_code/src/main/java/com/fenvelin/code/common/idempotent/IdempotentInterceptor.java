package com.fenvelin.code.common.idempotent;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.base.Assert;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 
  * @description 幂等拦截器
 */
public class IdempotentInterceptor extends HandlerInterceptorAdapter {
	
	private Idempotent idempotent;
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		Idempotentable idempotentable = idempotentableDetect(handler);
		if (!Assert.isNull(idempotentable)) {
			// A false result stops the handler, so a repeated identical request is rejected while
			// the first one's ticket is still held.
			return idempotent.check(createTicket(request));
		}
		return true;
	}
	
	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
		if (!Assert.isNull(ex)) {
			// Any exception releases the ticket so the same request can be retried; on success it
			// stays unless the annotation sets clear.
			idempotent.clear(createTicket(request));
		} else {
			Idempotentable idempotentable = idempotentableDetect(handler);
			if (!Assert.isNull(idempotentable) && idempotentable.clear()) {
				idempotent.clear(createTicket(request));
			}
		}
	}
	
	// ticket = 请求URI + queryString + 表单参数
	private String createTicket(HttpServletRequest request) {
		StringBuilder sb = new StringBuilder();
		sb.append(request.getRequestURI());
		// getQueryString returns null when there is no query, so the ticket then ends with the
		// text "null".
		sb.append(request.getQueryString());
		// A request with a body adds its parameters, which hold a posted form's fields; other
		// bodies, such as JSON, are not part of the ticket.
		if (request.getContentType() != null) {
			sb.append(JSON.toJSONString(request.getParameterMap()));
		}
		return sb.toString();
	}
	
	private Idempotentable idempotentableDetect(Object handler) {
		// Only controller methods can carry the annotation; resource handlers and others pass
		// through unchecked.
		if (handler instanceof HandlerMethod) {
			HandlerMethod hm = (HandlerMethod) handler;
			return hm.getMethodAnnotation(Idempotentable.class);
		}
		return null;
	}
	
	public Idempotent getIdempotent() {
		return idempotent;
	}
	
	public void setIdempotent(Idempotent idempotent) {
		this.idempotent = idempotent;
	}
	
}
