/*
 * Marks a public method of a BaseAsyncService as the handler for messages whose callMethodName
 * equals asyncTagName.
 */
package com.fenvelin.code.service;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( ElementType.METHOD ) 
@Retention( RetentionPolicy.RUNTIME ) 
@Documented 
public @interface AsyncHandlerMethod {

	String asyncTagName();

}
