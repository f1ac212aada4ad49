/*
 * Runs a block while holding a ZooKeeper mutex at lockNote plus key, using one Curator client that
 * the constructor starts and every call shares; failures pass through exceptionDecide.
 */
package com.fenvelin.code.lock;

import com.fenvelin.code.base.BusinessException;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.recipes.locks.InterProcessMutex;
import org.apache.curator.retry.RetryNTimes;

public class ZKDistributedLock implements DistributedLock {
	private CuratorFramework client;
	private String zkHost;
    private String lockNote;
    
    public ZKDistributedLock(String zkHost,String lockNote){
    	this.zkHost = zkHost;
    	this.lockNote = lockNote;
    	client = CuratorFrameworkFactory.newClient(this.zkHost,new RetryNTimes(10,5000));
        client.start();
    }

	@Override
	public void codeRunInlock(String key, LockBlockRun run) {
		// Each call builds its own mutex on the shared client.
		InterProcessMutex lock = new InterProcessMutex(client,lockNote+key);
        try{
        	lock.acquire();
        	run.runCode();
        }catch(Exception e){
        	exceptionDecide(e);
        }finally{
        	try {
				lock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
	}

	/**
	 * It is package-private and static so the database lock can reuse it; a BusinessException is
	 * rebuilt with its code and message, and other exceptions are wrapped in RuntimeException.
	 */
	static void exceptionDecide(Exception e) {
		if(e instanceof BusinessException){
			BusinessException bue = (BusinessException)e;
			throw new BusinessException(bue.getRcode(),bue.getMessage());
		}else{
			throw new RuntimeException(e);
		}
	}


}
