/*
 * Starts one ONS consumer per configured listener, each on its own new thread. Each consumer uses
 * the listener's consumer id and the shared access and secret keys. It subscribes the listener to
 * its own topic and tag, with the listener as the callback. The setters must be called before
 * initConsumer.
 */
package com.fenvelin.code.common.message;

import com.aliyun.openservices.ons.api.Consumer;
import com.aliyun.openservices.ons.api.ONSFactory;
import com.fenvelin.code.base.Assert;

import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * ons consumer
 */
public class ONSMessageConsumer {

	private static Logger logger = Logger.getLogger(ONSMessageConsumer.class);
	
	private String accesskey; 
	private String secretKey;
	private List<ONSMessageListener<?>> listeners;
	
	public void initConsumer(){
		
		// With a null or empty list, no consumer is created.
		if(Assert.isNull(listeners) || listeners.size() <= 0)
			return;
		
		for(ONSMessageListener<?> lis : listeners){
			// The threads are not joined, so initConsumer returns before the consumers have
			// started, and an exception in one thread does not stop the others.
			new Thread(()->{
				Properties properties = new Properties();
		        properties.put("ConsumerId", lis.consumerId());
		        properties.put("AccessKey", accesskey);
		        properties.put("SecretKey", secretKey);
		        Consumer consumer = ONSFactory.createConsumer(properties);
		        consumer.subscribe(lis.topicInfo(), lis.tag(), lis);
		        consumer.start();
		        logger.info("ONS message consumer : " + lis.topicInfo() + " regist all complicate!");
			}).start();
		}
		
	}
	
	public List<ONSMessageListener<?>> getListeners() {
		return listeners;
	}

	public void setListeners(List<ONSMessageListener<?>> listeners) {
		this.listeners = listeners;
	}

	public String getAccesskey() {
		return accesskey;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
	
	
	
}
