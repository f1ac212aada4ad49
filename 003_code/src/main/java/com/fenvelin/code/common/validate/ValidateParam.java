/*
 * Holds per-parameter limits that ValidateInterceptor reads at run time: min and max bound a
 * String's length or a Number's value.
 */
package com.fenvelin.code.common.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来验证参数
 * @类名: ValidateParam 
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface ValidateParam {

	int max() default 1024;
	
	int min() default -1;
	
	String message() default "参数错误";
	
	/**
	 * Empty means no pattern check.
	 */
	String regular() default "";

}
