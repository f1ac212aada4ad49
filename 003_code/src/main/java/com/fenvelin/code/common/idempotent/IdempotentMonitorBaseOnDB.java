package com.fenvelin.code.common.idempotent;

/**
 * 
  * @description 基于mysql实现的幂等
 */
public class IdempotentMonitorBaseOnDB implements Idempotent {
	
	/**
	 * Always returns false, so every annotated request is rejected if this class is wired in.
	 */
	@Override
	public boolean check(String ticket) {
		// TODO 数据库同步实现
		return false;
	}
	
	@Override
	public void clear(String ticket) {
		// TODO 数据库同步实现
	}
	
}
