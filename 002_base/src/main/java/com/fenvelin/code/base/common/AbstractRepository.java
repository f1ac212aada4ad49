/*
 * Offers the same static random UUID string generator for repository subclasses.
 */
package com.fenvelin.code.base.common;

import java.util.UUID;

public abstract class AbstractRepository {

	public static String generatID(){
		return UUID.randomUUID().toString();
	}

	
}
