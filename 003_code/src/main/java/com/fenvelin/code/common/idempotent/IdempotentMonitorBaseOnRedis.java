package com.fenvelin.code.common.idempotent;

import com.fenvelin.code.cache.pool.RedisClient;
import com.fenvelin.code.cache.pool.RedisConectPool;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;

/**
 * 
 * @description 基于redis实现的幂等
 */
public class IdempotentMonitorBaseOnRedis implements Idempotent {
	
	private static Logger logger = Logger.getLogger(IdempotentMonitorBaseOnRedis.class);
	
	private int dataBase;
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
			// setnx returns 0 when the key exists, meaning a duplicate. No expiry is set, so a key
			// stays until clear is called.
			if (jedis.setnx(key, "ok") == 0) {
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
