/*
 * Fixes the produces type of every dynamic mapping to JSON with UTF-8, and offers the handler
 * mapping bean names for plain Spring MVC and Spring Boot setups.
 */
package com.fenvelin.code.spring.plus.mapping;

import com.fenvelin.code.spring.plus.base.web.bind.WebRest;

/**
 * <p>
 * 描述:动态MappingUrl,适用于所有以json view为主的终端返回,例如安卓/ios
 * </p>
 */
@WebRest
public abstract class AbstractDynamicRestfulRequestMappingBuilder extends AbstractDynamicRequestMappingBuilder {

	/**
	 * Name Spring MVC generates for the first RequestMappingHandlerMapping bean.
	 */
	public static final String REQUEST_MAPPING_HANDLER_MAPPING_NAME_FOR_SPRING_MVC = "org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping#0";
	
	/**
	 * Bean name Spring Boot registers for its handler mapping.
	 */
	public static final String REQUEST_MAPPING_HANDLER_MAPPING_NAME_FOR_SPRING_BOOT = "requestMappingHandlerMapping";

	public AbstractDynamicRestfulRequestMappingBuilder(String requestMappingHandlerMappingBeanName) {
		super(requestMappingHandlerMappingBeanName);
	}

	@Override
	public String produceSupport() {
		// Requests whose Accept header rules out this type will not match.
		return "application/json;charset=utf-8";
	}

}
