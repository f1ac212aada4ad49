package com.fenvelin.code.cache.pool;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Builds a JedisPool once per instance and hands out authenticated clients.
 */
public class RedisConectPool {

	private JedisPool pool;

	private String host;

	private int port;

	private int maxTotal;
	private String password;

	public RedisConectPool(String host, int port, int maxTotal, String password) {
		this.host = host;
		this.port = port;
		this.maxTotal = maxTotal;
		this.password = password;
		initPool();
	}

	/**
	 * Defaults the pool to 20 connections.
	 */
	public RedisConectPool(String host, int port,String password) {
		this(host, port, 20,password);
	}

	private void initPool() {
		JedisPoolConfig config = new JedisPoolConfig();
		config.setMaxIdle(10);
		// With blocking disabled, getResource fails at once when all maxTotal connections are in
		// use instead of waiting.
		config.setBlockWhenExhausted(false);
		config.setMaxTotal(maxTotal);
		// Timeout is 60 * 100 = 6000 ms.
		pool = new JedisPool(config, host, port, 60 * 100);
	}

	public RedisClient getClient() {
		// Each call authenticates again on the borrowed connection; callers must close the client
		// to return it, and a failed authentication returns it here.
		Jedis jedis = pool.getResource();
		try {
			return new RedisClient(jedis,password);
		} catch (RuntimeException e) {
			jedis.close();
			throw e;
		}
	}

}
