/*
 * Always throws a BusinessException; the generic return type lets the call stand in any
 * expression.
 */
package com.fenvelin.code.base;

public class Throws {
    public static <T>  T throwNewExecption( String msg){
        throw new BusinessException(msg);
    }
}
