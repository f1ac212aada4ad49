/*
 * Base for services driven by queued messages: the constructor maps the asyncTagName of each
 * annotated public method to that method, and asyncCallHandler invokes the method named by
 * callMethodName, passing it the message.
 */
package com.fenvelin.code.service;

import com.fenvelin.code.base.Assert;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class BaseAsyncService {
	
	private static Logger logger = Logger.getLogger(BaseAsyncService.class);
	
	public abstract String serviceName();
	
	private final Map<String,Method> methodMap = new HashMap<String,Method>();
	
	/**
	 * Unknown method names are ignored, and errors thrown by the handler are printed rather than
	 * rethrown.
	 */
	public void asyncCallHandler(AsyncCallMessage asyncCallMessage){
		Method m = methodMap.get(asyncCallMessage.getCallMethodName());
		if(!Assert.isNull(m)){
			try {
				m.invoke(this,asyncCallMessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void initAsyncMethod(){
		Method[] methods = this.getClass().getMethods();
		
		for(Method method:methods){
			AsyncHandlerMethod handler = method.getAnnotation(AsyncHandlerMethod.class);
			if(!Assert.isNull(handler)){
				// If a tag repeats, the method that getMethods lists last is kept.
				methodMap.put(handler.asyncTagName(),method);
				logger.info("#load syncmethod -> {"+method.getName()+"}"+"  asyncTagName -> {"+handler.asyncTagName()+"}");
			}
		}
	}
	
	public BaseAsyncService(){
		this.initAsyncMethod();
	}
}
