/*
 * Decides whether this process may run a CronJob's work at firing time.
 */
package com.fenvelin.code.job;

public interface MasterSelector {

	public boolean isMaster();
	
}
