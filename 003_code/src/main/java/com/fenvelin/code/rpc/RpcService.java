/*
 * Runtime type annotation that RpcPublish picks up to export the bean over Hessian.
 */
package com.fenvelin.code.rpc;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( ElementType.TYPE ) 
@Retention( RetentionPolicy.RUNTIME ) 
@Documented 
@Inherited 
public @interface RpcService {

	/**
	 * Becomes the exporter's bean name.
	 */
	String destination();

}
