/*
 * Runtime method annotation whose elements TaskInterceptor reads to decide whether and when an
 * annotated call runs.
 */
package com.fenvelin.code.task;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * 描述：定时任务
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Taskable {
	
 	boolean doTask() default true;
 	
	/**
	 * Counted in the unit given by time; the default of zero still defers the call onto the pool.
	 */
	int delay() default 0;
	
	TimeUnit time() default TimeUnit.SECONDS;
    
    /**
     * 目前没用
     */
    boolean mqAble() default false;
    
}
