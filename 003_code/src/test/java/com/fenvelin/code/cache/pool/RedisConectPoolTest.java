package com.fenvelin.code.cache.pool;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import org.junit.jupiter.api.Test;

class RedisConectPoolTest {

	@Test
	void authenticatedClientsSelectDatabaseAndReturnOnClose() throws Exception {
		RedisConectPool pool = new RedisConectPool("127.0.0.1", 6379, 1, "backend");
		String key = "pool" + UUID.randomUUID();
		try (RedisClient client = pool.getClient()) {
			client.getConnect(2).setex(key, 60, "v");
		}
		// one connection only: this borrow fails unless close gave it back
		try (RedisClient client = pool.getClient()) {
			// The key was written in database 2, so the no-argument connection's database does not
			// hold it.
			assertNull(client.getConnect().get(key));
			assertEquals("v", client.getConnect(2).get(key));
			client.getConnect().del(key);
		}
	}
}
