/*
 * Same elements and defaults as Taskable, but a separate type, so advice bound to Taskable, such
 * as TaskInterceptor's, does not match it.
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
public @interface Taskableplus {
	
 	boolean doTask() default true;
 	
	/**
	 * Delay amount, in the unit given by time.
	 */
	int delay() default 0;
	
	TimeUnit time() default TimeUnit.SECONDS;
    
    /**
     * 目前没用
     */
    boolean mqAble() default false;
    
}
