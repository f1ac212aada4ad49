package com.fenvelin.code.spring.plus.message.base;

/**
 * <p>
 * 描述:消息体格式
 * </p>
 */
public abstract class AbstractMessageBean {

}
