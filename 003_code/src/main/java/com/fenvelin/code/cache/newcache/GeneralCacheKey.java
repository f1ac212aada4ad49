/*
 * Contract for cache key sources: implementers return the key string to use.
 */
package com.fenvelin.code.cache.newcache;

public interface GeneralCacheKey {

	/**
	 * 返回KEY
	 * @return
	 */
	public String key();
}
