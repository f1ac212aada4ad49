/*
 * Pushes a message to a queue endpoint over HTTP GET. The tag, a random key and the body are sent
 * as query parameters. Timestamp and signature headers come from hashing the current time with the
 * password.
 */
package com.fenvelin.code.spring.plus.message;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.common.utils.HttpUtil;
import com.fenvelin.code.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FenvelinMessageSender {

	private String url;
	
	private String password;
	
	public FenvelinMessageSender(String url,String password){
		this.url=url;
		this.password=password;
	}
	
	
	public String sendToQuene(String mqTagName,Object obj){
		String ctimeStr =String.valueOf(System.currentTimeMillis());
		// The signed text is the millisecond timestamp followed by the password; the timestamp
		// header carries the same value.
		String md5str=StringUtil.MD5EncodeEvil(ctimeStr+password);
		Map<String, String> queryParas=new HashMap<String, String>();
		queryParas.put("tags", mqTagName);
		// A new UUID per call, so repeated sends of one payload get distinct keys.
		queryParas.put("key", UUID.randomUUID().toString());
		// Strings go through unchanged; any other object is serialized with fastjson, so a Map
		// becomes a JSON object.
		if (obj instanceof String) {
			queryParas.put("body", obj.toString());
		}else {
			queryParas.put("body", JSON.toJSONString(obj));
		}
		Map<String, String> headers=new HashMap<String, String>();
		headers.put("fenvelin_timestamp", ctimeStr);
		headers.put("fenvelin_sign", md5str);
		String json=HttpUtil.get(url, queryParas, headers);
		// The raw response is returned inside a status string; nothing here checks whether the
		// push succeeded.
		return mqTagName + " push status " + json;
	}
	
	
	/**
	 * Sample push of a wallet-style payload.
	 */
	public static void main(String[] args) {
		FenvelinMessageSender sender=new FenvelinMessageSender("http://mq.example:30125/task5/message_push/push","<PASSWORD>");
		Map<String, Object> data=new HashMap<String, Object>();
		data.put("user", "31cc8ca8-5c35-44c4-92e6-5b833f8ea412");
		data.put("relation", "xxx");
		data.put("amount", String.valueOf(10000));
		data.put("type", 1022);
		data.put("label", 102);
		data.put("description","dsada");
		data.put("target", 2);
		sender.sendToQuene("TAG_WALLET_ RELEASE", data);
	}
}
