package com.fenvelin.code.common.message;

/**
 * Sending contract keyed by ONSMessageType, with a tag for filtering on the consumer side.
 */
public interface IMessageService {

	/**
	 * can specify the message tag
	 * @param type
	 * @param obj
	 * @param tag
	 */
	void sendQuene(ONSMessageService.ONSMessageType type, Object obj, String tag);
	
	/**
	 * send to a topic
	 * @param type
	 * @param obj
	 * @param tag
	 */
	void sendTopic(ONSMessageService.ONSMessageType type, Object obj, String tag);
	
}
