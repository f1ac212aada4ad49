/*
 * Handles requests where a controller method threw. afterCompletion builds a result bean from the
 * exception and stores an entry with the error text, request parameters and path through the
 * optional persister. It then writes JSON for controllers annotated RestController and redirects
 * to the context's error page for all others. If writing either response fails, the error is
 * logged and the thread pauses one second.
 */
package com.fenvelin.code.common.interceptor;

import com.fenvelin.code.base.Assert;
import com.fenvelin.code.base.BusinessException;
import com.fenvelin.code.base.ResultBean;
import com.fenvelin.code.common.utils.HttpRequestUtil;
import com.fenvelin.code.entity.ExceptionLoggerEntity;

import java.io.PrintWriter;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 
  * @description ExceptionInterceptor
*/
public class ExceptionInterceptor extends HandlerInterceptorAdapter {
	
	private static Logger logger = Logger.getLogger(ExceptionInterceptor.class);
	
	private PersistAble persister;
	
	public ExceptionInterceptor() {}
	
	public ExceptionInterceptor(PersistAble persister) {
		this.persister = persister;
	}
	
	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object obj, Exception ex) {
		// Only requests that ended with an exception in a controller method are handled; clean
		// completions and other handler types pass untouched.
		if (!Assert.isNull(ex) && obj instanceof HandlerMethod) {
			ResultBean bean = new ResultBean(ex);
			HandlerMethod handler = (HandlerMethod) obj;
			// The annotation is read from the controller bean's class, not the method; a null
			// result picks the error-page redirect below.
			RestController rest = handler.getBean().getClass().getAnnotation(RestController.class);
			
			// The stored text is the business message or, for any other exception, the full stack
			// trace; the response only carries the description.
			String exception = ex instanceof BusinessException ? (String) bean.getRdata() : ResultBean.getExceptionStr(ex);
			ExceptionLoggerEntity entity = initExceptionLoggerEntity(exception, HttpRequestUtil.getParams(request), HttpRequestUtil.getVisitRelativePath(request));
			// With the no-argument constructor there is no persister, so nothing is stored, but
			// the response is still written.
			if (!Assert.isNull(persister)) persister.doPersist(entity);
			
			if (!Assert.isNull(rest)) {
				createRestfulExceptionMessage(request, response, bean);
			} else {
				createErrorPage(request, response);
			}
		}
	}
	
	private void createErrorPage(HttpServletRequest request, HttpServletResponse response) {
		try {
			String contextPath = request.getContextPath();
            System.out.println(11111);
			response.sendRedirect(contextPath + "/error");
		} catch (Exception e) {
			logger.error("#catch interceptor exception error", e);
			exceptionSleep();
		}
	}
	
	private void createRestfulExceptionMessage(HttpServletRequest request, HttpServletResponse response, ResultBean bean) {
		try {
            response.setContentType("application/json;charset=utf-8");
			PrintWriter writer = response.getWriter();
			writer.write(bean.toJsonString());
			// Closing the writer ends the response body right after the JSON.
			writer.close();
		} catch (Exception e) {
			logger.error("#catch interceptor exception error", e);
			exceptionSleep();
		}
	}
	
	// 输出失败后暂停一秒
	private void exceptionSleep() {
		try {
			TimeUnit.SECONDS.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private ExceptionLoggerEntity initExceptionLoggerEntity(String exception,String params, String uri) {
		ExceptionLoggerEntity entity = new ExceptionLoggerEntity();
		entity.setCtime(new Date());
		entity.setException(exception);
		entity.setParams(params);
		entity.setUri(uri);
		return entity;
	}
}
