/*
 * Receiver for GeneralMessageBean messages that passes its callback URL and bean name unchanged to
 * AbstractFenvelinMQReceiver and overrides both of its message hooks.
 */
package com.fenvelin.code.spring.plus.message.spring.mappingplus;

import com.fenvelin.code.spring.plus.message.base.AbstractFenvelinMQReceiver;
import com.fenvelin.code.spring.plus.message.bean.GeneralMessageBean;

public class RequestMappingMethodToFenvelinMQReceiver extends AbstractFenvelinMQReceiver<GeneralMessageBean> {

	public RequestMappingMethodToFenvelinMQReceiver(String callBackUrl, String beanName) {
		super(callBackUrl, beanName);
	}

	@Override
	public void methodCall(GeneralMessageBean messageBean) throws Exception {

	}

	@Override
	public Class<?> messageBean() {
		return null;
	}

}
