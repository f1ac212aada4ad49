/*
 * Calls an SMS platform whose accounts come from SmsConfig.SOURCE. Each method looks up the named
 * account, adds its userid, account and password pairs plus an action pair, and lets SmsHandle
 * post the form and unmarshal the XML reply into the matching Return type. Sends, balance checks
 * and keyword checks go to the account's send address; status queries go to its status address.
 */
package com.fenvelin.code.common.sms;

import com.fenvelin.code.common.sms.config.ReturnSmsBalance;
import com.fenvelin.code.common.sms.config.ReturnSmsKeyword;
import com.fenvelin.code.common.sms.config.ReturnSmsSend;
import com.fenvelin.code.common.sms.config.ReturnSmsStatus;
import com.fenvelin.code.common.sms.config.SmsConfig;
import com.fenvelin.code.common.sms.config.SmsHandle;

import org.apache.http.message.BasicNameValuePair;

public class PlatformSmsService {

	//发送短信
	BasicNameValuePair SEND 		= new BasicNameValuePair("action", "send");
	/**
	 * Sent with every send request alongside SEND and EXTNO; these pair objects are shared by all
	 * calls on this instance.
	 */
	BasicNameValuePair SEND_TIME 	= new BasicNameValuePair("sendTime", "");
	BasicNameValuePair EXTNO 		= new BasicNameValuePair("extno","");
	
	//查询余额
	BasicNameValuePair OVERAGE 		= new BasicNameValuePair("action","overage");
	
	//查询关键字
	BasicNameValuePair CHECK 		= new BasicNameValuePair("action", "checkkeyword");
	
	//查询状态
	BasicNameValuePair QUERY		= new BasicNameValuePair("action", "query");
	
	String MOBILE					= "mobile";
	String CONTENT					= "content";
	
	
	public ReturnSmsSend send(String name,String mobile,String content) {
		// A name missing from SOURCE gives null here, and the next line then throws
		// NullPointerException.
		final SmsConfig.Msg msg = SmsConfig.SOURCE.get(name);
		return (ReturnSmsSend)SmsHandle.executes(msg.sendUrlAddress, ReturnSmsSend.class,msg.id,msg.account,msg.password,SEND,SEND_TIME,EXTNO,new BasicNameValuePair(MOBILE, mobile),new BasicNameValuePair(CONTENT, content));
	}
	
	public ReturnSmsBalance queryMsgBanlance(String name) {
		final SmsConfig.Msg msg = SmsConfig.SOURCE.get(name);
		return (ReturnSmsBalance)SmsHandle.executes(msg.sendUrlAddress,ReturnSmsBalance.class, msg.id,msg.account,msg.password,OVERAGE);
	}
	
	public ReturnSmsKeyword queryMsgKeyword(String name,String content) {
		final SmsConfig.Msg msg = SmsConfig.SOURCE.get(name);
		return (ReturnSmsKeyword)SmsHandle.executes(msg.sendUrlAddress,ReturnSmsKeyword.class, msg.id,msg.account,msg.password,CHECK,new BasicNameValuePair(CONTENT, content));
	}
	
	public ReturnSmsStatus queryMsgStatus(String name) {
		final SmsConfig.Msg msg = SmsConfig.SOURCE.get(name);
		// Only this query uses statusUrlAddress, and it carries no number or content, just the
		// credentials and the action.
		return (ReturnSmsStatus)SmsHandle.executes(msg.statusUrlAddress,ReturnSmsStatus.class,msg.id,msg.account,msg.password,QUERY);
	}
}
