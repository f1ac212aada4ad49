/*
 * Contract for duplicate-request guards: check reports whether a ticket may proceed, clear
 * releases it.
 */
package com.fenvelin.code.common.idempotent;

/**
 * 
  * @description Idempotent
 */
public interface Idempotent {
	boolean check(final String ticket);
	void clear(final String ticket);
}
