/*
 * Contract for a component that records an event passed to it.
 */
package com.fenvelin.code.base.event;

public interface EventRegisterAble {

	/**
	 * 事件记录算法
	 * 
	 * @param event
	 */
	public void registerEvent(AbstractEvent event);
}
