package com.fenvelin.code.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 开放接口注释
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface InterfaceStatus {
	/**
	 * 是否启用
	 * @return
	 */
	boolean used() default true;
	
	/**
	 * 客户端版本号
	 * @return
	 */
	String version() default "2.1";
	
	/**
	 * 接口说明
	 * @return
	 */
	String description() default "";
	
}
