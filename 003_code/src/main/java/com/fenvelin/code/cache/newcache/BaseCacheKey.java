/*
 * Single enum constant supplying a fixed key string through GeneralCacheKey.
 */
package com.fenvelin.code.cache.newcache;

public enum BaseCacheKey implements GeneralCacheKey {

	/** 存放基础信息缓存KEY */
	BASE_CACHE {
		@Override
		public String key() {
			return "bas";
		}
	};
}
