/*
 * Receives queue callbacks over HTTP by mapping one URL to messageReceive. The body is parsed as
 * JSON into the class from messageBean and passed to methodCall. Exceptions are caught and turned
 * into a ResultBean, so the endpoint returns a result instead of an error response.
 */
package com.fenvelin.code.spring.plus.message.base;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.base.utils.ObjectUtil;
import com.fenvelin.code.base.view.ResultBean;
import com.fenvelin.code.spring.plus.mapping.AbstractDynamicRestfulRequestMappingBuilder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;

/**
 * <p>
 * 描述:消息接受者,只需要将methodCall注入spring,例如将该类的实现实现begin/commit 事务
 * </p>
 */
public abstract class AbstractFenvelinMQReceiver<T extends AbstractMessageBean> extends AbstractDynamicRestfulRequestMappingBuilder {

	/**
	 * Reads parameter names from the class file's local variable table; subclasses use it to match
	 * data keys to arguments.
	 */
	public final LocalVariableTableParameterNameDiscoverer parameterNameDiscoverer = new LocalVariableTableParameterNameDiscoverer();

	/**
	 * The only URL this receiver registers.
	 */
	private String callBackUrl;
	
	public AbstractFenvelinMQReceiver(String callBackUrl,String beanName){
		super(beanName);
		this.callBackUrl=callBackUrl;
	}

	
	/**
	 * On success an untouched new ResultBean is returned; on failure, rcode "200000" and the
	 * exception message are set.
	 */
	public ResultBean messageReceive(String id,String key, String body) {
		ResultBean bean = new ResultBean();
		try {
			methodCall(parseToMessageBean(body));
		} catch (Exception e) {
			e.printStackTrace();
			bean.setRdata(e.getMessage());
			bean.setRcode("200000");
			bean.setRdesc("\u64cd\u4f5c\u5931\u8d25");
		}
		return bean;
	}
	
	
	private <T> T parseToMessageBean(String body) {
		// The unchecked cast relies on messageBean returning the class that methodCall expects.
		return (T) JSON.parseObject(body, this.messageBean());
	}
	@Override
	public Map<String, Method> buildRequestMappingMethodRelation(ApplicationContext context) {
		Map<String, Method> map = new HashMap<String, Method>();
		try {
			// The handler method is declared on this base class, so every subclass bean serves it
			// through this one Method.
			Method mapping = AbstractFenvelinMQReceiver.class.getMethod("messageReceive", String.class, String.class, String.class);
			map.put(callBackUrl, mapping);
		} catch (Exception e) {
			// On failure the map stays empty, so registration is skipped and no URL is mapped.
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 需要将方法注入到spring的方法
	 * 
	 * @param 信息bean
	 * @throws Exception
	 */
	public abstract void methodCall(T t) throws Exception;

	/**
	 * 返回实际指向的messageBean
	 * 
	 * @return
	 */
	public abstract Class<?> messageBean();

	public Object[] getParamObjects(Class<?>[] paramType, String[] param) {
		Object[] objs = null;
		// Null or empty param gives null; paramType is indexed in parallel and must be at least as
		// long.
		if (param != null && param.length > 0) {
			objs = new Object[param.length];
			for (int i = 0; i < param.length; i++) {
				objs[i] = ObjectUtil.buildBaseObject(paramType[i], param[i]);
			}
		}
		return objs;
	}
	
}
