/*
 * Functional interface whose one method, doTask, takes no arguments and returns nothing.
 */
package com.fenvelin.code.task;

@FunctionalInterface
public interface TaskWorkerable {
	
	void doTask();

}
