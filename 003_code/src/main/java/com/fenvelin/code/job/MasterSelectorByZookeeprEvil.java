/*
 * Elects a master once per calendar day by trying to create a persistent ZooKeeper node named
 * after the class and the current date under lockNode; the process whose create succeeds answers
 * true for the rest of that day.
 */
package com.fenvelin.code.job;

import com.fenvelin.code.common.utils.StringUtil;

import java.util.Date;

import javax.annotation.PostConstruct;

import org.apache.curator.RetryPolicy;
import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.apache.log4j.Logger;
import org.apache.zookeeper.CreateMode;

public class MasterSelectorByZookeeprEvil implements MasterSelector {

	private static Logger logger = Logger.getLogger(MasterSelectorByZookeeprEvil.class);
	private CuratorFramework client;
	private String zookeeperHost;
	private String lockNode;
	private String masterKey;

	public MasterSelectorByZookeeprEvil() {
		this("203.0.113.10:2181", "/zk/lock/");
	}

	public MasterSelectorByZookeeprEvil(String zookeeperHost, String lockNode) {
		this.zookeeperHost = zookeeperHost;
		this.lockNode = lockNode;
	}

	@PostConstruct
	private void initClusterClient() {
		// Session timeout 5000 ms, connection timeout 3000 ms, retry base 1000 ms with up to 3
		// retries.
		RetryPolicy retryPolicy = new ExponentialBackoffRetry(1000, 3);
		client = CuratorFrameworkFactory.newClient(zookeeperHost, 5000, 3000, retryPolicy);
		client.start();
		logger.info("#zookeeper client start################################" + zookeeperHost);
	}

	/**
	 * synchronized so two threads of one process cannot both try the create. After a successful
	 * create the key is cached, and later calls that day return true without contacting ZooKeeper;
	 * a losing process retries the create on each call and gets false each time. The node is
	 * persistent, so it outlives the winner's process.
	 */
	@Override
	public synchronized boolean isMaster() {
		boolean success = true;
		try {
			// only the first node to create today's key node wins, and stays master for the day
			String key = this.getClass().getName() + StringUtil.dateToString(new Date(), "yyyMMdd");
			logger.info("#master key:" + this.getClass().getName());
			if (!key.equals(masterKey)) {
				client.create().creatingParentsIfNeeded().withMode(CreateMode.PERSISTENT).forPath(lockNode + key);
				masterKey = key;
			}
		} catch (Exception e) {
			logger.info("#master 竞选失败!" + this.getClass().getName());
			success = false;
		}
		return success;
	}

}
