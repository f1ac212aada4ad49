package com.fenvelin.code.common.message;

/**
 * define message failed handle
 */
public interface MessageFailhandler {

	/**
	 * @param topic
	 * @param mess
	 */
	<T extends BusinessMessage> void fail(String topic, T mess);
	
}
