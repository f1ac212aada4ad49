package com.fenvelin.code.common.message;

import com.alibaba.fastjson.JSON;
import com.aliyun.openservices.ons.api.Action;
import com.aliyun.openservices.ons.api.ConsumeContext;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.MessageListener;

import org.apache.log4j.Logger;

/**
 * 消息订阅实现
 */
public abstract class ONSMessageListener<T extends BusinessMessage> implements MessageListener {

	private static Logger logger = Logger.getLogger(ONSMessageListener.class);
	
	private String topic;
	private String consumerId;
	private MessageFailhandler messageFailhandler;
	private static final String CHARSET = "UTF-8";
	
	/**
	 * Starts with the logging fail handler; replace it via setMessageFailhandler.
	 */
	public ONSMessageListener(String topic, String consumerId){
		this.topic = topic;
		this.consumerId = consumerId;
		this.messageFailhandler = new BaseMessageFailhandler();
	}
	
	/**
	 * real listener action
	 * @param mess
	 */
	public abstract void onMessage(T mess);
	
	/**
	 * msg java type
	 * @return
	 */
	public abstract Class<T> msgType();
	
	public String topicInfo(){
		return topic;
	}
	
	public String consumerId(){
		return consumerId;
	}
	
	/**
	 * default accept all tag message
	 * @return
	 */
	public String tag(){
		return "*";
	}
	
	public void before(Message message,ConsumeContext context){
		
	}
	
	public void end(Message message,ConsumeContext context){
		
	}
	
	/**
	 * #top implements  onmessage, really logic
	 */
	@Override
	public Action consume(Message message, ConsumeContext context) {
		
		// Stays null if before or parsing throws; the broker then delivers the message again.
		T t = null;
		logger.debug("#message on" + topic);
		try{
			before(message, context);
			t = getBusinessMessage(message);
			onMessage(t);
			end(message, context);
		}catch(Exception e){
			e.printStackTrace();
			if(t == null)
				return Action.ReconsumeLater;
			//exec message failed action
			getMessageFailhandler().fail(topicInfo(), t);
		}	
		
		// Commits a parsed message even after a failure, so the broker does not redeliver it;
		// recovery is left to the fail handler.
		return Action.CommitMessage;
	}
	
	/**
	 * binary array to string
	 * @param b
	 * @param charset
	 * @return
	 */
	public String toCharsetString(byte[] b,String charset){
		// Returns null when the charset is not supported rather than throwing.
		String str = null;
		try {
			str = new String(b,charset);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return str;
	}
	
	public T getBusinessMessage(Message message){
		
		T t = null;
		// A null string from decoding leaves t null, and onMessage is then called with null.
		String jsonStr = toCharsetString(message.getBody(), CHARSET);
		if(jsonStr != null)
			t = JSON.parseObject(jsonStr, msgType());
		return t;
	}

	public MessageFailhandler getMessageFailhandler() {
		return messageFailhandler;
	}

	public void setMessageFailhandler(MessageFailhandler messageFailhandler) {
		this.messageFailhandler = messageFailhandler;
	}
}
