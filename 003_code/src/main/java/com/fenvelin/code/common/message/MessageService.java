/*
 * Deprecated sender that posts a business message as the form fields name, content, relateId, type
 * and userid to the URL given at construction; HttpUtil.doPost's result is ignored.
 */
package com.fenvelin.code.common.message;

import com.fenvelin.code.common.utils.HttpUtil;
import com.fenvelin.code.task.Taskable;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class MessageService {

	private String url;

	public MessageService(String url) {
		this.url = url;
	}

	@Taskable
	public void createBussMessage(String name,String content,String relateId,int type,String userid){

		Map<String, Object> parms = new HashMap<>();
		parms.put("name", name);
		parms.put("content", content);
		parms.put("relateId", relateId);
		parms.put("type", type);
		parms.put("userid", userid);
		HttpUtil.doPost(url, parms);
		
	}
	
}
