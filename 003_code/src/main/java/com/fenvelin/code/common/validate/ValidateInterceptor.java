package com.fenvelin.code.common.validate;

import com.fenvelin.code.base.BusinessException;

import java.lang.reflect.Parameter;
import java.util.regex.Pattern;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Aspect that runs around every method annotated with Validateable, before the target method
 * itself runs.
 */
@Aspect
public class ValidateInterceptor {
	
	/**
	 * pjp proceeding join point
	 * 参数绑定到方法参数
	 */
	@Around(" @annotation(validateable) ")
	public Object doCacheAction(ProceedingJoinPoint pjp,Validateable validateable) throws Throwable {
		MethodSignature methodSignature =  (MethodSignature) pjp.getSignature();
		// Parameters come from the reflected method so that each one's ValidateParam annotation
		// can be read.
		Parameter[] parameters = methodSignature.getMethod().getParameters();
		Object[] args = pjp.getArgs();
		// The index i pairs each declared parameter with the argument passed in the same position.
		for(int i = 0;i<parameters.length;i++){
			Parameter para = parameters[i];
			ValidateParam val = para.getAnnotation(ValidateParam.class);
			if(val != null){
				Object obj = args[i];
				// Strings are bounded by their length, numbers by their value, a missing value counts
				// as 0; only Strings meet the pattern.
				Double v = obj == null ? Double.valueOf(0) : obj instanceof String ? Double.valueOf(((String) obj).length())
						: obj instanceof Number ? Double.valueOf(((Number) obj).doubleValue()) : null;
				if ((v != null && (v < val.min() || v > val.max()))
						|| (obj instanceof String && !val.regular().isEmpty() && !Pattern.matches(val.regular(), (String) obj))) {
					throw new BusinessException(val.message());
				}
			}
		}
		// The target method is called once here, when no argument failed above, and its result or
		// exception passes through unchanged.
		return pjp.proceed();
	}
}
