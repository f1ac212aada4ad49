package com.fenvelin.code.common.builder;

import com.fenvelin.code.common.utils.IdUtils;

import java.util.UUID;

/**
 * Static helpers for generating identifiers and codes.
 */
public class BaseBuilder {
	
	/**
	 * 获取UUID.
	 * @return String
	 */
	public static String generatID(){
		return UUID.randomUUID().toString();
	}
	
	/**
	 * 获取19位字符串.
	 * @return String
	 */
	public static String generatID19(){
		return IdUtils.uuid();
	}
	
	/**
	 * 以System.nanoTime()生成数字字符串
	 * @return
	 */
	public static String generateCode15(){
		// nanoTime has an arbitrary origin and is only unique within one JVM; its digit count
		// depends on the value, so fifteen digits is not guaranteed.
		return String.valueOf(System.nanoTime());
	}

}
