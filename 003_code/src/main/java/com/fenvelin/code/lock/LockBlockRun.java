/*
 * The block of code a DistributedLock runs while it holds a key's lock.
 */
package com.fenvelin.code.lock;

@FunctionalInterface 
public interface LockBlockRun {
	public void runCode();
}
