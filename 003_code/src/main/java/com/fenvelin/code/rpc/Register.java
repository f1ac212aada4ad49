/*
 * Marker for fields, kept at runtime so reflection can see it; it has no attributes, and
 * @Inherited has no effect on fields.
 */
package com.fenvelin.code.rpc;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( ElementType.FIELD ) 
@Retention( RetentionPolicy.RUNTIME ) 
@Documented 
@Inherited 
public @interface Register {

}
