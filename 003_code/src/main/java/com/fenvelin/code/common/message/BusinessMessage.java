package com.fenvelin.code.common.message;

/**
 * Base type of every message body sent and received as fastjson through ONS.
 */
public abstract class BusinessMessage {

}
