/*
 * Contract for running a block while holding the lock named by a key.
 */
package com.fenvelin.code.lock;

public interface DistributedLock {

	public void codeRunInlock(String key,LockBlockRun run);


	
}
