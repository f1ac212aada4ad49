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
	 * 生成15位数字字符串
	 * @return
	 */
	public static String generateCode15(){
		// The first 15 of IdUtils' random digits, never starting with zero.
		return IdUtils.uuid().substring(0, 15);
	}

}
