/*
 * Marks a controller method whose requests are checked for duplicates; with clear set true, the
 * ticket is released after the call succeeds.
 */
package com.fenvelin.code.common.idempotent;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
  * @description 幂等
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Idempotentable {
	
	public boolean clear() default false;
	
}
