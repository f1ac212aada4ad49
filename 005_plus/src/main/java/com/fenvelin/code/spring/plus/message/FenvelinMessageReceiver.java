/*
 * Dispatches incoming messages to bean methods annotated with MQCall. During initialize it scans
 * every bean in the context and caches each annotated method, with its bean, under the
 * annotation's name. On each message, methodCall finds the entry by the bean's call value. It then
 * fills the parameters by name from the data map, converts them to the declared types, and invokes
 * the method.
 */
package com.fenvelin.code.spring.plus.message;

import com.fenvelin.code.common.utils.StringUtil;
import com.fenvelin.code.spring.plus.message.base.AbstractFenvelinMQReceiver;
import com.fenvelin.code.spring.plus.message.bean.GeneralMessageBean;
import com.fenvelin.code.spring.plus.message.bind.MQCall;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.springframework.aop.support.AopUtils;
import org.springframework.context.ApplicationContext;

public class FenvelinMessageReceiver extends AbstractFenvelinMQReceiver<GeneralMessageBean>{

	public FenvelinMessageReceiver(String callBackUrl,String beanName) {
		super(callBackUrl,beanName);
	}

    /**
     * Filled once in initialize and only read afterwards.
     */
    private final Map<String, MethodCache> cache = new HashMap<String, MethodCache>();
	
	@Override
	public void initialize(ApplicationContext applicationContext) {
		String[] names = applicationContext.getBeanDefinitionNames();
		for (String name : names) {
			// getBean instantiates every bean; AopUtils.getTargetClass reads annotations from the
			// class behind a proxy.
			Object obj = applicationContext.getBean(name);
			Class<?> clazz = AopUtils.getTargetClass(obj);
			Method[] methods = clazz.getMethods();
			for (Method method : methods) {
				String cacheKey = parseMethod(method);
				if (!StringUtil.stringIsEmpty(cacheKey)) {
					// MQCall names must be unique across all beans; a duplicate aborts startup.
					if (cache.containsKey(cacheKey)) {
						throw new RuntimeException("init fail may contains repetition MQCall name");
					}
					MethodCache cacheMethod = new MethodCache();
					cacheMethod.method = method;
					cacheMethod.object = obj;
					cache.put(cacheKey, cacheMethod);
				}
			}
		}
	}
	
	/**
	 * Returns null when the method has no MQCall annotation; an empty name is also skipped by
	 * initialize.
	 */
	public String parseMethod(Method method) {
		MQCall call = method.getAnnotation(MQCall.class);
		return call != null ? call.name() : null;
	}

	@Override
	public void methodCall(GeneralMessageBean bean) throws Exception {
		// An unknown call name is ignored silently; no error reaches the sender.
		MethodCache cacheMethod = cache.get(bean.getCall());
		if (cacheMethod != null) {
			Object[] param = getParamObjects(cacheMethod.method.getParameterTypes(), getParamSequence(cacheMethod.method, bean.getData()));
			// 代理bean(如JDK接口代理)上调用时取代理可调用的同名方法
			AopUtils.selectInvocableMethod(cacheMethod.method, cacheMethod.object.getClass()).invoke(cacheMethod.object,param);
		}
	}

	@Override
	public Class<?> messageBean() {
		return GeneralMessageBean.class;
	}
	/**
	 * 按照参数顺序组织值
	 * @param method
	 * @param data
	 * @return
	 */
	private String[] getParamSequence(Method method, Map<String, Object> data) {
		String[] param = null;
		String[] names = super.parameterNameDiscoverer.getParameterNames(method);
		// When names cannot be read (no debug info), null is returned, and invoke treats null
		// arguments as an empty array.
		if (names != null && names.length > 0) {
			param = new String[names.length];
			for (int i = 0; i < names.length; i++) {
				Object value = data == null ? null : data.get(names[i]);
				// Example: data {"amount":10000} with parameters (user, amount) gives [null,
				// "10000"].
				param[i] = value == null ? null : String.valueOf(value);
			}

		}
		return param;
	}
	
	/**
	 * Pairs a bean instance with its annotated method.
	 */
	private class MethodCache {
        public Object object;
        public Method method;
    }
}
