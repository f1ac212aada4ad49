/*
 * Supplies a static helper that returns a fresh random UUID string identifier.
 */
package com.fenvelin.code.base.common;

import java.util.UUID;

public abstract class AbstractBaseBuilder {

	/**
	 * uuid 自动生成id
	 * @return
	 */
	public static String generatID(){
		return UUID.randomUUID().toString();
	}

	
}
