/*
 * Runs a block while holding a ZooKeeper mutex at lockNote followed by the key, creating, starting
 * and closing its own Curator client on every call.
 */
package com.fenvelin.code.lock;

import com.fenvelin.code.base.BusinessException;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.recipes.locks.InterProcessMutex;
import org.apache.curator.retry.RetryNTimes;
import org.apache.log4j.Logger;

public class ReleaseDestroyZKDistributedLock implements DistributedLock {
	private static Logger logger = Logger.getLogger(ReleaseDestroyZKDistributedLock.class);
	private String zkHost;
    private String lockNote;
    
    public ReleaseDestroyZKDistributedLock(String zkHost,String lockNote){
    	this.zkHost = zkHost;
    	this.lockNote = lockNote;
    }

	@Override
	public void codeRunInlock(String key, LockBlockRun run) {
		CuratorFramework client = CuratorFrameworkFactory.newClient(zkHost,new RetryNTimes(10,5000));
	        client.start();
	        // The path is plain concatenation, so lockNote "/lock/" and key "42" give "/lock/42".
	        InterProcessMutex lock = new InterProcessMutex(client,lockNote+key);
	        try{
	        	logger.info("#{zk lock start}");
	        	lock.acquire();
	        	run.runCode();
	        	logger.info("#{zk lock end}");
	        }catch(Exception e){
	        	exceptionDecide(e);
	        }finally{
	        	try {
					// If acquire failed, the mutex is not held and release throws; catching that
					// lets client.close still run.
					lock.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	client.close();
	        }
	        
	}

	/**
	 * A BusinessException is rethrown as a new one carrying only its message, and anything else is
	 * wrapped in RuntimeException.
	 */
	private void exceptionDecide(Exception e) {
		if(e instanceof BusinessException){
			throw new BusinessException(e.getMessage());
		}else{
			throw new RuntimeException(e);
		}
	}


}
