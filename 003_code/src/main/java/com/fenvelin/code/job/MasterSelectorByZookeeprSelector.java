/*
 * Tracks whether this process leads a ZooKeeper leader election run through Curator, so callers
 * can poll isMaster. The constructor calls connect, whose background thread starts the client and
 * then loops forever in doMasterChoose. Each pass starts a requeueing LeaderSelector on
 * masterPath, and takeLeadership sets the shared volatile flag while it holds leadership.
 */
package com.fenvelin.code.job;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.recipes.leader.LeaderSelector;
import org.apache.curator.framework.recipes.leader.LeaderSelectorListenerAdapter;
import org.apache.curator.retry.RetryNTimes;
import org.apache.log4j.Logger;

public class MasterSelectorByZookeeprSelector implements MasterSelector {
	private static Logger logger = Logger.getLogger(MasterSelectorByZookeeprSelector.class);
	private volatile boolean master = false;
	private String masterPath;
	private String zkHost;
	private CuratorFramework client;
	public MasterSelectorByZookeeprSelector(String zkHost,String masterPath) {
		this.zkHost = zkHost;
		this.masterPath = masterPath;
		connect();
	}
	
	public void connect(){
		new Thread(()->{
			client = CuratorFrameworkFactory.newClient(zkHost,new RetryNTimes(10,5000));
			client.start();
			doMasterChoose();
		}).start();
	}
	public void doMasterChoose() {
		while (true) {
			master =false;
			
			// Closing the selector at the end of each pass drops any leadership held, and the loop
			// then starts a new one.
			try (LeaderSelector selector =new LeaderSelector(client, masterPath, new MasterChooseAdapter())){
				selector.autoRequeue();
				selector.start();
				logger.info("###############[master select zk start]{ zkHost:"+
				  zkHost+" masterPath: + "+masterPath+" }################"); 
				// Integer.MAX_VALUE milliseconds is about 24.8 days, so a pass lasts that long
				// unless the thread is interrupted, which makes the helper return early.
				sleep(Integer.MAX_VALUE);
			} catch (Exception e) {
				// A failed start waits 30 seconds before the next pass.
				sleep(30000);
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean isMaster() {
		return this.master;
	}
	
	private class MasterChooseAdapter extends LeaderSelectorListenerAdapter{

		@Override
		public void takeLeadership(CuratorFramework client) throws Exception {
			master = true;
			logger.info("#[selected to be master ]");
			// Leadership is held only while takeLeadership runs, so it blocks to stay leader; a lost
			// connection interrupts it and the flag goes back to false.
			try {
				Thread.sleep(Integer.MAX_VALUE);
			} finally {
				master = false;
			}
		}
		
	}
	

	private void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
