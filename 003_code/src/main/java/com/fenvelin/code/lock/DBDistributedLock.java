package com.fenvelin.code.lock;

/**
 * codeRunInlock has an empty body; run is never called.
 */
public class DBDistributedLock implements DistributedLock {

	@Override
	public void codeRunInlock(String key, LockBlockRun run) {
		
	}

}
