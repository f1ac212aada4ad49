/*
 * Registers URL-to-method mappings with Spring MVC at startup, without any annotated controller.
 * When Spring hands over the context, a subclass supplies a URL to Method map and a produces type.
 * Each entry is added to the handler mapping bean named in the constructor by reflectively calling
 * its protected registerHandlerMethod. After all mappings are registered, the initialize hook
 * runs.
 */
package com.fenvelin.code.spring.plus.mapping;

import com.fenvelin.code.base.utils.ClassUtil;

import java.lang.reflect.Method;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.servlet.handler.AbstractHandlerMethodMapping;
import org.springframework.web.servlet.mvc.condition.PatternsRequestCondition;
import org.springframework.web.servlet.mvc.condition.ProducesRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;

/**
 * 动态建立request mapping 映射
 */
public abstract class AbstractDynamicRequestMappingBuilder implements ApplicationContextAware{

	/**
	 * Set in setApplicationContext before any registration, because registerHandlerMethods looks
	 * up the handler mapping bean through it.
	 */
	private ApplicationContext context;

	/**
	 * The handler mapping bean must be an AbstractHandlerMethodMapping, or the cast in
	 * registerHandlerMethods throws.
	 */
	private String requestMappingHandlerMappingBeanName;

	public AbstractDynamicRequestMappingBuilder(String requestMappingHandlerMappingBeanName){
		this.requestMappingHandlerMappingBeanName = requestMappingHandlerMappingBeanName;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Assign first: registerHandlerMethods and subclasses' initialize both read this field.
		this.context = applicationContext;
		Map<String, Method> requestMethodCache = buildRequestMappingMethodRelation(applicationContext);
		registerHandlerMethods(requestMethodCache);
		// Runs only after registration, so a failure in initialize leaves the URLs already mapped.
		this.initialize(applicationContext);
	}

	/**
	 * 请实现这个方法， 返回一个url -> Method 的映射<br>
	 * 例如: <br>
	 * /order/createOrder 对应的方法是 com.fenvelin.order.order#newOrder(String
	 * repairId)<br>
	 * /order/cancelOrder 对应的方法是 com.fenvelin.order.order#cancel(String
	 * orderId)<br>
	 * 等
	 * 
	 * @param context
	 *            spring context
	 * @return
	 */
	public abstract Map<String, Method> buildRequestMappingMethodRelation(ApplicationContext context);

	/**
	 * 限定生产者支持
	 * 
	 * @return
	 */
	public abstract String produceSupport();

	/**
	 * 加载动态requestmapping
	 * 
	 * @param requestMethodCache
	 */
	private void registerHandlerMethods(Map<String, Method> requestMethodCache) {
		// 先判断是否为空， 为空干屁
		if (requestMethodCache != null && !requestMethodCache.isEmpty()) {
			// Lookup and cast sit outside the try, so a missing bean or a wrong type propagates
			// unwrapped.
			AbstractHandlerMethodMapping<?> handlerMapping = (AbstractHandlerMethodMapping<?>) context.getBean(requestMappingHandlerMappingBeanName);
			try {
				// registerHandlerMethod is protected on the Spring class, so it is fetched by
				// reflection and made accessible.
				Method springHandlerMethod = AbstractHandlerMethodMapping.class.getDeclaredMethod("registerHandlerMethod", Object.class,
						Method.class, Object.class);
				springHandlerMethod.setAccessible(true);
				// One failing URL stops the loop; earlier URLs stay registered and the exception
				// lists every key.
				for (String url : requestMethodCache.keySet()) {
					registerHandlerMethod(handlerMapping, springHandlerMethod, requestMethodCache.get(url), url);
				}
			} catch (Exception e) {
				throw new IllegalStateException("cannot register request mappings " + requestMethodCache.keySet(), e);
			}
		}
	}

	/**
	 * 加载动态requestmapping
	 * 
	 * @param handlerMapping
	 *            mapping对象
	 * @param springHandlerMethod
	 *            spring 配置ing方法
	 * @param mapping
	 *            对应方法 Method
	 * @param url
	 * @throws Exception
	 */
	private void registerHandlerMethod(Object handlerMapping, Method springHandlerMethod, Method mapping, String url) throws Exception {
		// 我的bean就是这个类名咯
		springHandlerMethod.invoke(handlerMapping, ClassUtil.getClassNameLowerCase(this.getClass().getName()), mapping, buildRequestMappingInfo(url));
	}

	/**
	 * url 转为 RequestMappingInfo
	 * 
	 * @param url
	 * @return
	 */
	private RequestMappingInfo buildRequestMappingInfo(String url) {
		// Only the name, pattern and produces conditions are set; null conditions leave HTTP
		// method, params, headers and consumes unrestricted.
		return new RequestMappingInfo(null, new PatternsRequestCondition(url), null, null, null, null,
				new ProducesRequestCondition(this.produceSupport()), null);
	}

	/**
	 * No-op hook for subclasses, called after mappings are registered.
	 */
	public void initialize(ApplicationContext context) {

	}

	public ApplicationContext getContext() {
		return context;
	}
}
