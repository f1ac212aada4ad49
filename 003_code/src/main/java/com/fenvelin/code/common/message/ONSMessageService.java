/*
 * Producer side of ONS messaging. The constructor parses a JSON array of topic and producerId
 * pairs. It starts a producer on a separate thread for each topic that begins with the prefix, and
 * blocks on a latch until every init thread has finished. sendQuene forms the topic name as prefix
 * plus the message type's show string. It then serializes and sends the object on a shared pool,
 * so the caller never waits. Topics with no started producer silently drop their messages.
 * sendTopic is unsupported.
 */
package com.fenvelin.code.common.message;

import com.alibaba.fastjson.JSON;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.ONSFactory;
import com.aliyun.openservices.ons.api.Producer;
import com.fenvelin.code.base.Assert;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * produce msg, only topics starting with the topic prefix are started
 */
public class ONSMessageService implements IMessageService{

	private static Logger logger = Logger.getLogger(ONSMessageService.class);
	
	/**
	 * Sized to the number of parsed topics; each init thread counts down once.
	 */
	private CountDownLatch countDownLatch;
	
	/**
	 * Shared by all sends; at most 20 messages are serialized and sent at the same time.
	 */
	private Executor exe = Executors.newFixedThreadPool(20);
	/**
	 * Keyed by full topic name including the prefix; init threads write to it in parallel, hence
	 * the concurrent map.
	 */
	private Map<String, Producer> producers = new ConcurrentHashMap<>();
	//ONS parameters
	private String accesskey;
	private String secretKey;
	private String topicPrefix;
	private String onsTopic;
	
	public ONSMessageService(String onsTopic,String accesskey, String secretKey) {
		// Without an explicit prefix, only topics starting with "test_" get producers.
		this(onsTopic, accesskey, secretKey, "test_");
	}
	
	public ONSMessageService(String onsTopic,String accesskey, String secretKey, String topicPrefix) {
		this.onsTopic = onsTopic;
		this.accesskey = accesskey;
		this.secretKey = secretKey;
		this.topicPrefix = topicPrefix;
		initProducer();
	}

	/**
	 * 
	 * @param onsTopic
	 * @return
	 */
	private List<ONSParameter> extractONSParameter(String onsTopic){
		
		// Expects an array of objects with topic and producerId fields, matching ONSParameter.
		return JSON.parseArray(onsTopic, ONSParameter.class);
	}
	
	private void initProducer(){
		List<ONSParameter> list = extractONSParameter(onsTopic);
		logger.debug("########################################################ONS: env " + topicPrefix);
		// A null or empty list leaves producers empty, so every later send is dropped.
		if(!Assert.isNull(list) && list.size() > 0){
			countDownLatch = new CountDownLatch(list.size());
			for(ONSParameter ons : list)
				new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							// Topics without the prefix are skipped, but the finally block still
							// counts them down so await returns.
							if(ons.getTopic().startsWith(topicPrefix)){
								Properties properties = new Properties();
						        properties.put("ProducerId", ons.getProducerId());
						        properties.put("AccessKey",accesskey);
						        properties.put("SecretKey", secretKey);
						        Producer producer = ONSFactory.createProducer(properties);
						        producer.start();
						        producers.put(ons.getTopic(), producer);
						        logger.debug("########################################################topic: " + ons.getTopic() + " start");
							}
						}finally{
							// Also when creating or starting the producer throws; that topic then has
							// no producer.
							countDownLatch.countDown();
						}
					}
				}).start();
			try {
				// If interrupted, the stack trace is printed and construction finishes, possibly
				// while some producers are still starting.
				countDownLatch.await();//wait all topic init
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void sendQuene(ONSMessageType type,Object obj){
		// "*" is used as the message tag when none is given.
		sendQuene(type, obj, "*");
	}

	@Override
	public void sendQuene(ONSMessageType type, Object obj, String tag) {
		// E.g. prefix "test_" with LOG_COLLECT gives "test_log_collect", which must equal a topic
		// key in producers.
		String queueStr = topicPrefix + type.getShow(); //topicPrefix
		exe.execute(()->{
			// Serialization happens on the pool thread, so it reflects obj as it is when the task
			// runs, not when sendQuene was called.
			String json = JSON.toJSONString(obj);
			try {
				Message msg = new Message(queueStr, tag, json.getBytes("UTF-8"));
				msg.setKey(UUID.randomUUID().toString());
				Producer producer = producers.get(queueStr);
				// With no producer for this topic, the message is dropped without any log.
				if(!Assert.isNull(producer)){
					producer.send(msg);
					logger.debug("############################" + queueStr + "############################send ONS: " + json);
				}
			} catch (Exception e) {
				// Errors are logged with the payload here; the caller has already returned and
				// sees nothing.
				logger.error("#send ONS failed: " + queueStr + " " + json, e);
			}
		});
	}
	
	/**
	 * #not implement method
	 */
	@Override
	public void sendTopic(ONSMessageType type, Object obj, String tag) {
		throw new UnsupportedOperationException("#Not implement this method");
	}
	
	public static class ONSParameter{
		private String topic;
		private String producerId;
		public String getTopic() {
			return topic;
		}
		public void setTopic(String topic) {
			this.topic = topic;
		}
		public String getProducerId() {
			return producerId;
		}
		public void setProducerId(String producerId) {
			this.producerId = producerId;
		}
	}

	/**
	 * show is the topic suffix appended to the prefix; id is not read in this class.
	 */
	public enum ONSMessageType{

		CREATE_DIARY(0,"create_diary"),USER_REGIST(1,"user_regist"),
		PAY_ORDER(2,"pay_order"),
		CONFIRM_ORDER(3,"confirm_order"),
		ORDER_APPEND(4,"order_append"),
		ORDER_APPEND_PAY(5,"order_append_pay"),
		ORDER_FINISH_COMMENT(6,"order_finish_comment"),
		CASE_CREATE(7,"case_create"),
		MESSAGE_TOPIC(8,"message_topic"),
		MERGE_WEDDING_APPLY(9,"merge_wedding_apply"),
		SOCIAL_MSG(10,"social_msg"),
		USER_SERVICE_START(11,"user_service_start"),
		USER_SERVICE_COMPLETE(12,"user_service_complete"),
		USER_SERVICE_CANCEL(13,"user_service_cancel"),
		USER_SERVICE_CREATEL(14,"user_service_create"),
		WORKER_SOCIAL_MSG(15,"worker_social_msg"),
		APP_MSG_PUSH(16,"app_msg_push"),
		LOG_COLLECT(17,"log_collect"),
		ORDER_CREATE_PUSH_CRM(18,"order_create_push_crm"),
		USER_REGIST_PUSH_CRM(19,"user_regist_push_crm"),
		APPLY_FOR_WEDDING_SCHEME_PUSH_CRM(20,"apply_for_wedding_scheme_push_crm"),
		USER_RECOMMEND_START(21,"user_recommend_start");
		
		private final int id;
		private final String show;
		private ONSMessageType(int id,String show){
			this.id = id;
			this.show = show;
		}
		public int getId() {
			return id;
		}
		
		public String getShow() {
			return show;
		}
		
	}
	
	public static class SimpleMessage{
	
		private String userId;
		private int type;
		
		public SimpleMessage() {
			super();
		}

		public SimpleMessage(String userId, int type) {
			super();
			this.userId = userId;
			this.type = type;
		}

		public String getUserId() {
			return userId;
		}
		
		public void setUserId(String userId) {
			this.userId = userId;
		}
		
		public int getType() {
			return type;
		}
		
		public void setType(int type) {
			this.type = type;
		}
	}

}
