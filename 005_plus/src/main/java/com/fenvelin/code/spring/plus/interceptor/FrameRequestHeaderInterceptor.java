/*
 * Marks every response with a "frame-request: yes" header before the handler runs.
 */
package com.fenvelin.code.spring.plus.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 请求拦截器，在响应头中添加 frame-request 标记
 *
 */
public class FrameRequestHeaderInterceptor extends HandlerInterceptorAdapter {

	public static final String FRAME_REQUEST = "frame-request";

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		response.addHeader(FRAME_REQUEST, "yes");
		// Returning true always lets the handler chain continue.
		return true;
	}

}
