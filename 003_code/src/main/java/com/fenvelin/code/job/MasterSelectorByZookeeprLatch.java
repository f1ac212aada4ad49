/*
 * Uses a Curator LeaderLatch so that one connected process at a time holds leadership at
 * masterPath, and reports whether this one does. The constructor builds the client on a background
 * thread, and the latch is created on the first isMaster call after the client exists.
 */
package com.fenvelin.code.job;

import com.fenvelin.code.base.Assert;

import java.util.concurrent.TimeUnit;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.recipes.leader.LeaderLatch;
import org.apache.curator.retry.RetryNTimes;

public class MasterSelectorByZookeeprLatch implements MasterSelector {

	private volatile boolean master = false;
	private String masterPath;
	private String zkHost;
	private int timeOut;
	private CuratorFramework client;
	private LeaderLatch latch;

	public MasterSelectorByZookeeprLatch(final String zkHost, final String masterPath) {
		this(zkHost, masterPath, 1);
	}

	public MasterSelectorByZookeeprLatch(final String zkHost, final String masterPath, final int timeOut) {
		this.zkHost = zkHost;
		this.masterPath = masterPath;
		this.timeOut = timeOut;
		connect();
	}

	/**
	 * Until this thread assigns client, isMaster skips ZooKeeper and returns the last known master
	 * value, which starts as false.
	 */
	public void connect() {
		new Thread(() -> {
			client = CuratorFrameworkFactory.newClient(zkHost, new RetryNTimes(10, 5000));
			client.start();
		}).start();
	}

	@Override
	public synchronized boolean isMaster() {
		if (!Assert.isNull(client)) {
			try {
				// The latch stays open, so its leadership holds until this node goes away.
				if (Assert.isNull(latch)) {
					latch = new LeaderLatch(client, masterPath);
					latch.start();
				}
				// Waits up to timeOut seconds (1 by default) on each call; a timeout yields false,
				// and an exception keeps the previous value.
				master = latch.await(timeOut, TimeUnit.SECONDS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return master;
	}

}
