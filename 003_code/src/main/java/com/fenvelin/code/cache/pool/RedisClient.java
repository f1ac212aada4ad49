/*
 * Wraps one Jedis connection, sending AUTH on construction when a password is given and optionally
 * selecting a database. Both getConnect methods hand out that same connection. Closing the wrapper
 * closes the connection, which returns it to its pool if it came from one.
 */
package com.fenvelin.code.cache.pool;

import com.fenvelin.code.common.utils.StringUtil;

import java.io.Closeable;
import java.io.IOException;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;

public class RedisClient implements Closeable{
	
	private static Logger logger = Logger.getLogger(RedisClient.class);
	private Jedis jedis;
	
	public RedisClient(Jedis jedis,String password){
		this.jedis = jedis;
		// An empty password skips AUTH, for servers that need none.
		if(!StringUtil.stringIsEmpty(password)){
			this.jedis.auth(password);
		}
	}
	
	public RedisClient(Jedis jedis,String password,int db){
		this.jedis = jedis;
		if(!StringUtil.stringIsEmpty(password)){
			this.jedis.auth(password);
		}
		this.jedis.select(db);
	}
	
	public Jedis getConnect(){
		return jedis;
	}
	
	/**
	 * The selected database stays in effect on the connection for every later caller.
	 */
	public Jedis getConnect(int db){
		jedis.select(db);
		return jedis;
	}

	@Override
	public void close() throws IOException {
		this.jedis.close();
		logger.debug("##########run close jedis ");
	}

}
