/*
 * Callback that stores an entity handed over by the interceptors.
 */
package com.fenvelin.code.common.interceptor;

/**
 * 
  * @description 接口
 */
public interface PersistAble {
	public void doPersist(Object entity);
}
