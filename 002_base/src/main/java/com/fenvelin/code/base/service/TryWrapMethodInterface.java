/*
 * Functional interface for a block of code that AbstractBaseService runs inside a try-catch.
 */
package com.fenvelin.code.base.service;

@FunctionalInterface
public interface TryWrapMethodInterface {
	/**
	 * 需要包裹入try-catch中执行的代码
	 */
	void runCode();
}
