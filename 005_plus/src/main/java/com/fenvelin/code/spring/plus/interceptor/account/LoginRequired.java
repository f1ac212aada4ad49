/*
 * Method annotation kept at runtime so it can be read by reflection. Its request attribute
 * defaults to true, so the bare annotation means login is required.
 */
package com.fenvelin.code.spring.plus.interceptor.account;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LoginRequired {
	boolean request() default true;
}
