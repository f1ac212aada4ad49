/*
 * Guards against duplicate requests with memcached. check adds the ticket only when the key is
 * absent and returns whether that add succeeded, so a second check within expTime seconds gets
 * false until clear deletes the key.
 */
package com.fenvelin.code.common.idempotent;

import com.fenvelin.code.cache.RemoteMemcachedCacheService;

import net.spy.memcached.MemcachedClient;

import org.apache.log4j.Logger;

/**
 * 
 * @description 基于memcache实现的幂等
 */
public class IdempotentMonitorBaseOnMemcached implements Idempotent {
	
	private static Logger logger = Logger.getLogger(IdempotentMonitorBaseOnMemcached.class);
	
	private RemoteMemcachedCacheService remoteMemcachedCacheService;
	
	private int expTime;
	
	public IdempotentMonitorBaseOnMemcached(RemoteMemcachedCacheService remoteMemcachedCacheService) {
		// Tickets default to a ten second lifetime.
		this(remoteMemcachedCacheService, 10);
	}
	
	public IdempotentMonitorBaseOnMemcached(RemoteMemcachedCacheService remoteMemcachedCacheService, int expTime) {
		this.remoteMemcachedCacheService = remoteMemcachedCacheService;
		this.expTime = expTime;
	}
	
	@Override
	public boolean check(String ticket) {
		
		boolean success = true;
		
		MemcachedClient client = remoteMemcachedCacheService.getMemcachedClient();
		
		try {
			// get blocks until the add finishes; on any error success stays true, so the request
			// is let through when the cache cannot answer.
			success = client.add(ticket, expTime, "ok").get();
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("#Idempotent memcache error");
		}
		
		return success;
	}
	
	@Override
	public void clear(String ticket) {
		MemcachedClient client = remoteMemcachedCacheService.getMemcachedClient();
		client.delete(ticket);
	}
	
}
