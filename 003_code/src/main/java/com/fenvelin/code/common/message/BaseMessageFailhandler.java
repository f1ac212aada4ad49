/*
 * Default failure handler that only logs the topic and the fastjson form of the failed message at
 * info level; nothing is retried or stored.
 */
package com.fenvelin.code.common.message;

import com.alibaba.fastjson.JSON;

import org.apache.log4j.Logger;

/**
 * default impl
 */
public class BaseMessageFailhandler implements MessageFailhandler {

	private static Logger logger = Logger.getLogger(BaseMessageFailhandler.class);
	
	@Override
	public <T extends BusinessMessage> void fail(String topic,T mess) {
		logger.info("#ONSMessage Fail toipc:" + topic + "\t" + "message info :" + JSON.toJSONString(mess));
	}

}
