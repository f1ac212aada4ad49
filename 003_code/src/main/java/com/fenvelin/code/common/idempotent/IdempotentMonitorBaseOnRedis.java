package com.fenvelin.code.common.idempotent;

import com.fenvelin.code.cache.pool.RedisClient;
import com.fenvelin.code.cache.pool.RedisConectPool;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.params.SetParams;

/**
 * 
 * @description 基于redis实现的幂等
 */
public class IdempotentMonitorBaseOnRedis implements Idempotent {
	
	private static Logger logger = Logger.getLogger(IdempotentMonitorBaseOnRedis.class);
	
	private int dataBase;
	// Tickets expire after 10 seconds, as in the memcached monitor.
	private int expTime = 10;
	private RedisConectPool pool;
	
	public IdempotentMonitorBaseOnRedis(String host, String password, int port) {
		this(host, password, port, 0);
	}
	
	public IdempotentMonitorBaseOnRedis(String host, String password, int port, int dataBase) {
		this.dataBase = dataBase;
		this.pool = new RedisConectPool(host, port, password);
	}
	
	@Override
	public boolean check(String key) {

		boolean success = true;

		try (RedisClient client = pool.getClient()) {
			Jedis jedis = client.getConnect(dataBase);
			// set with nx returns null when the key exists, meaning a duplicate. The key stays until
			// clear is called or it expires.
			if (jedis.set(key, "ok", SetParams.setParams().nx().ex(expTime)) == null) {
				success = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("#Idempotent key update error");
		}

		return success;
	}
	
	@Override
	public void clear(String key) {
		
		try (RedisClient client = pool.getClient()) {
			Jedis jedis = client.getConnect(dataBase);
			jedis.del(key);
		} catch (Exception e) {
			logger.error("#Idempotent key clear error");
		}
		
	}
	
}
