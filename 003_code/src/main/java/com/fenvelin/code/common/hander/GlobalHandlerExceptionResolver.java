/*
 * Spring MVC resolver for exceptions that a handler did not catch. For a controller method, it
 * builds a log entity holding the stack trace, request parameters and path. It persists that
 * entity through the optional persister unless the exception is a BusinessException. It then
 * writes the ResultBean as JSON for BaseController beans and returns the configured error view for
 * any other controller. Non-method handlers get the error view at once. errorPage comes only from
 * its setter, and the view name is null until that setter is called.
 */
package com.fenvelin.code.common.hander;

import com.fenvelin.code.base.Assert;
import com.fenvelin.code.base.BaseController;
import com.fenvelin.code.base.BusinessException;
import com.fenvelin.code.base.ResultBean;
import com.fenvelin.code.common.interceptor.PersistAble;
import com.fenvelin.code.common.utils.HttpRequestUtil;
import com.fenvelin.code.entity.ExceptionLoggerEntity;

import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

/**
 * GlobalHandlerExceptionResolver
 * 拦截未捕捉异常,记录并返回Error页面
 */
public class GlobalHandlerExceptionResolver implements
		HandlerExceptionResolver {

	private static Logger logger = Logger.getLogger(GlobalHandlerExceptionResolver.class);
	
	private PersistAble persister;
	
	private String errorPage;
	
	public GlobalHandlerExceptionResolver(){}
	
	public GlobalHandlerExceptionResolver(PersistAble persister){
		this.persister = persister;
	}

	@Override
	public ModelAndView resolveException(HttpServletRequest request,
			HttpServletResponse response, Object obj, Exception ex) {
		// getMessage may be null, and the map then carries a null message.
		logger.debug(ex.getMessage());
		Map<String,String> data = new HashMap<String,String>();
		data.put("message", ex.getMessage());
		// Only a HandlerMethod leads to logging and JSON; any other handler type goes straight to
		// the error page.
		if(obj instanceof HandlerMethod){
			// Built from the exception, this becomes the JSON body in the REST branch.
			ResultBean bean = new ResultBean(ex);
			HandlerMethod handler = (HandlerMethod)obj;
			boolean rest = false;
			// Extending BaseController is what marks a controller as REST here, choosing JSON over
			// the error view.
			if(handler.getBean() instanceof BaseController){
				rest = true;
			}
			// The logged exception text is the full stack trace; the response only carries the
			// description.
			ExceptionLoggerEntity entity = initExceptionLoggerEntity(ResultBean.getExceptionStr(ex), HttpRequestUtil.getParams(request), 
					HttpRequestUtil.getVisitRelativePath(request));
			// BusinessException is expected application flow and is not persisted; persistence
			// also needs persister to be set, which the no-arg constructor leaves null.
			if(!Assert.isNull(persister) && !(ex instanceof BusinessException)){
				persister.doPersist(entity);
			}
			if(rest){
				createRestfulExceptionMessage(request,response,bean);
			}else{
				return new ModelAndView(errorPage,data);
			}
		}else{
			return new ModelAndView(errorPage,data);
		}
		// An empty ModelAndView tells Spring the exception was handled after the JSON has been
		// written to the response.
		return new ModelAndView();
	}
	
	private void createRestfulExceptionMessage(HttpServletRequest request,HttpServletResponse response,ResultBean bean){
		try {
			// The content type must be set before getWriter for its charset to apply to the
			// writer.
			response.setContentType("application/json;charset=utf-8");
			PrintWriter writer = response.getWriter();
			writer.write(bean.toJsonString());
			// Closing the writer commits the response, so nothing more can be written after the
			// JSON.
			writer.close();
		} catch (Exception e) {
			// A write failure is only logged, then the thread pauses one second, and the caller
			// still returns an empty ModelAndView.
			logger.error("#catch interceptor exception error",e);
			exceptionSleep();
		}
	}
	
	private void exceptionSleep(){
		try {
			// Blocks the request thread for one second; an interrupt ends the pause early and only
			// prints its trace.
			TimeUnit.SECONDS.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private ExceptionLoggerEntity initExceptionLoggerEntity(String exception,String params,String uri){
		ExceptionLoggerEntity entity = new ExceptionLoggerEntity();
		// The time recorded is when the resolver ran, not when the exception was thrown.
		entity.setCtime(new Date());
		entity.setException(exception);
		entity.setParams(params);
		entity.setUri(uri);
		return entity;
	}

	public String getErrorPage() {
		return errorPage;
	}

	public void setErrorPage(String errorPage) {
		this.errorPage = errorPage;
	}

}
