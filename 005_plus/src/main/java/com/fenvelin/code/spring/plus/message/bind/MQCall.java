/*
 * Marks a bean method as a message target, read at runtime by FenvelinMessageReceiver.
 */
package com.fenvelin.code.spring.plus.message.bind;

import com.fenvelin.code.spring.plus.message.FenvelinMessageReceiver;
import com.fenvelin.code.spring.plus.message.base.AbstractFenvelinMQReceiver;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MQCall {

	/**
	 * Key matched against a message's call value; it must be unique across all beans and non-empty
	 * to be cached.
	 */
	String name();
	
	/**
	 * Receiver class, defaulting to FenvelinMessageReceiver.
	 */
	Class<? extends AbstractFenvelinMQReceiver<?>> receiver() default FenvelinMessageReceiver.class;
	 
}
