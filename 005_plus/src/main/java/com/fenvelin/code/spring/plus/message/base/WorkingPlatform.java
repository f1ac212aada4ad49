/*
 * Names the handler mapping bean to use, depending on whether the app runs on plain Spring MVC or
 * Spring Boot.
 */
package com.fenvelin.code.spring.plus.message.base;

import com.fenvelin.code.spring.plus.mapping.AbstractDynamicRestfulRequestMappingBuilder;

/**
 * <p>
 * 描述:我工作在其他什么平台上了
 * </p>
 */
public enum WorkingPlatform {

	/**
	 * Uses the generated bean name of the first RequestMappingHandlerMapping.
	 */
	SPRING_MVC(AbstractDynamicRestfulRequestMappingBuilder.REQUEST_MAPPING_HANDLER_MAPPING_NAME_FOR_SPRING_MVC),
	
	SPRING_BOOT(AbstractDynamicRestfulRequestMappingBuilder.REQUEST_MAPPING_HANDLER_MAPPING_NAME_FOR_SPRING_BOOT);
	
	/**
	 * Handler mapping bean name passed to the receiver's constructor.
	 */
	private final String show;
	
    WorkingPlatform(String show) {
        this.show = show;
    }
    
    public String getShow(){
    	return show;
    }

}
