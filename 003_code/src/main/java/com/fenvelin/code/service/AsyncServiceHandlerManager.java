/*
 * Carries asynchronous service calls over an ONS queue, both sending them and dispatching the ones
 * it receives. Spring's context callback indexes every BaseAsyncService bean by serviceName. After
 * injection, initQueue starts a producer and then a consumer subscribed to queueName and tag.
 * sendTask writes an AsyncCallMessage as UTF-8 JSON, and the listener decodes each message, finds
 * the service by callServiceName and runs its handler on the pool. destroyQueue stops the
 * consumer, the pool and the producer in that order.
 */
package com.fenvelin.code.service;

import com.alibaba.fastjson.JSON;
import com.aliyun.openservices.ons.api.Action;
import com.aliyun.openservices.ons.api.ConsumeContext;
import com.aliyun.openservices.ons.api.Consumer;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.MessageListener;
import com.aliyun.openservices.ons.api.ONSFactory;
import com.aliyun.openservices.ons.api.Producer;
import com.fenvelin.code.base.Assert;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class AsyncServiceHandlerManager implements ApplicationContextAware {
	
	private static Logger logger = Logger.getLogger(AsyncServiceHandlerManager.class);
	
	/**
	 * Ten threads run the handlers for incoming messages; the scheduled pool is used only as a
	 * plain ExecutorService.
	 */
	private final  ExecutorService exe = Executors.newScheduledThreadPool(10);
	
	private static final String CHARSET = "UTF-8";
	/**
	 * 消费者ID
	 */
	private String consumerId;
	
	
	/**
	 * 生产者ID
	 */
	private String producerId;
	
	
	/**
	 * The ONS topic, used both for sending and for the subscription.
	 */
	private String queueName;
	
	/**
	 * 标签名称
	 */
	private String tag;
	
	
	/**
	 * ACCESS_KEY
	 */
	private String accessKey;
	
	
	/**
	 * SECRET_KEY
	 */
	private String secretKey;
	
	
	/**
	 * Filled once in setApplicationContext, before initQueue starts the consumer, and only read
	 * after that; if beans share a serviceName, the last one loaded stays.
	 */
	private final Map<String,BaseAsyncService> serviceMap = new HashMap<String,BaseAsyncService>();

	private Producer producer;
	
	private Consumer consumer;
	
	
    
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		String[] asyncServiceArray  = applicationContext.getBeanNamesForType(BaseAsyncService.class);
		
		for(String beanName:asyncServiceArray){
			BaseAsyncService service  = applicationContext.getBean(beanName,BaseAsyncService.class);
			serviceMap.put(service.serviceName(), service);
			logger.info("#load async service -> { "+service.serviceName()+" }");
		}
		
	}

	
    /**
     * Runs after the setters and setApplicationContext, so every ID, key, queueName and tag must
     * already be set.
     */
    @PostConstruct
	private void initQueue(){
		initProducer();
		initListener();
	}
    
    @PreDestroy
    private void destroyQueue(){
    	// The consumer stops first so that no new handlers are submitted to the pool while it
    	// shuts down.
    	consumer.shutdown();
    	exe.shutdown();
    	producer.shutdown();
    }

    private void initProducer() {
		Properties properties = new Properties();
		properties.put("ProducerId",producerId);
		properties.put("AccessKey",accessKey);
		properties.put("SecretKey",secretKey);
		producer = ONSFactory.createProducer(properties);
		producer.start();
	}
    
    /**
     * Messages are fastjson in UTF-8, each with a random UUID key; send failures are rethrown.
     */
    public void sendTask(AsyncCallMessage msg){
    	try{
	    	String json = JSON.toJSONString(msg);
			// Uses the same queueName and tag as the subscription, so this manager's own consumer
			// receives the message.
			Message message = new Message( queueName,tag, json.getBytes(CHARSET));
			message.setKey(UUID.randomUUID().toString());
			producer.send(message);
			logger.info("#async service message send");
    	}catch(Exception e){
    		throw new RuntimeException("#async service message send failed", e);
    	}
	}
    
	private void initListener() {
        Properties properties = new Properties();
        properties.put("ConsumerId",consumerId);
        properties.put("AccessKey",accessKey);
        properties.put("SecretKey",secretKey);
        consumer = ONSFactory.createConsumer(properties);
        consumer.subscribe(queueName,tag, new MessageListener() {
			@Override
			public Action consume(Message message, ConsumeContext context) {
				// Handling runs on the 10-thread pool; the message is committed only once it is
				// handled, and a failing handler has it redelivered later.
				Future<?> handled = exe.submit(() -> {
					// Malformed JSON throws here and, through get, sends the message back for
					// redelivery; a null result or an unknown service is committed without any
					// handling.
					AsyncCallMessage asyncCallMessage = getBusinessMessage(message);
					if(!Assert.isNull(asyncCallMessage)){
						BaseAsyncService service = serviceMap.get(asyncCallMessage.getCallServiceName());
						if(!Assert.isNull(service)){
							service.asyncCallHandler(asyncCallMessage);
						}
					}
				});
				try{
					// get blocks the listener thread until the handler ends, and the pool caps
					// concurrent handlers at ten.
					handled.get();
					return Action.CommitMessage;
				}catch(Exception e){
					logger.error("#async service message failed, consume later", e);
					return Action.ReconsumeLater;
				}
			}
		});
        consumer.start();
    }
	
	private AsyncCallMessage getBusinessMessage(Message message){
		String jsonStr = toCharsetString(message.getBody(),CHARSET);
		if(jsonStr != null){
			return JSON.parseObject(jsonStr,AsyncCallMessage.class);
		}
		return null;
	}
	
	/**
	 * A decoding exception is printed and yields null, which getBusinessMessage passes on as null.
	 */
	private String toCharsetString(byte[] b,String charset){
		String str = null;
		try {
			str = new String(b,charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * The clients read the IDs and keys only in initQueue, while queueName and tag are read again
	 * on every sendTask.
	 */
	public String getConsumerId() {
		return consumerId;
	}


	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}
	
	public String getQueueName() {
		return queueName;
	}


	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}


	public String getTag() {
		return tag;
	}


	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getAccessKey() {
		return accessKey;
	}


	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}


	public String getSecretKey() {
		return secretKey;
	}


	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}


	public String getProducerId() {
		return producerId;
	}


	public void setProducerId(String producerId) {
		this.producerId = producerId;
	}





}
