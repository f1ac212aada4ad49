/*
 * Base for services with ID helpers and background work on a single pool of five threads shared by
 * every subclass; asyncCall sends an AsyncCallMessage through the optional
 * AsyncServiceHandlerManager, and asyncEvilCall runs any Runnable on the same pool.
 */
package com.fenvelin.code.service;

import com.fenvelin.code.base.Assert;
import com.fenvelin.code.cache.ICacheService;
import com.fenvelin.code.common.utils.IdUtils;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseServicePlus {
	
	private static Logger logger = Logger.getLogger(BaseServicePlus.class);
	
	private static final  ExecutorService exe = Executors.newScheduledThreadPool(5);
	
	@Autowired(required=false)
	public ICacheService cacheSerivce;
	
	@Autowired(required=false)
	private AsyncServiceHandlerManager asyncServiceHandlerManager;
	
	public String generatID(){
		return UUID.randomUUID().toString();
	}
	
	public String generatID19(){
		return IdUtils.uuid();
	}
	
	/**
	 * The first 15 of IdUtils' random digits, never starting with zero.
	 */
	public String generateCode15(){
		return IdUtils.uuid().substring(0, 15);
	}
	
	public void asyncCall(String serviceName,String methodName,Object data){
		// The message is built and sent on the pool, so asyncCall returns at once and a send
		// failure never reaches its caller.
		exe.execute(() -> {
			AsyncCallMessage msg = new AsyncCallMessage();
			msg.setCallMethodName(methodName);
			msg.setCallServiceName(serviceName);
			msg.putData(data);
			// The manager is optional in wiring; without it the call is dropped after a warning.
			if(!Assert.isNull(asyncServiceHandlerManager)){
				asyncServiceHandlerManager.sendTask(msg);
			}else{
				logger.warn("#AsyncServiceHandlerManager not initialize please check spring.xml");
			}
		});
	}
	
	public void asyncEvilCall(Runnable command){
		exe.execute(command);
	}
	
	
	public static void main(String[] args){
    }
}
