package com.fenvelin.code.cache;

import static org.junit.jupiter.api.Assertions.*;

import com.fenvelin.code.base.BaseService;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Local cache limited to 100 entries with an expire setting of 60. The remote host is given as
 * host#port with empty credentials.
 */
@SpringJUnitConfig(CacheableInterceptorTest.Config.class)
@TestPropertySource(properties = { "cache.local.max.size=100", "cache.local.expire.time=60",
		"cache.remote.memcached.host.info=127.0.0.1#11211", "cache.remote.memcached.host.username=",
		"cache.remote.memcached.host.password=", "cache.remote.memcached.host.test=true" })
class CacheableInterceptorTest {

	// Static, so the count carries over between tests. Tests compare the count before and after a
	// call and never its absolute value.
	static final AtomicInteger CALLS = new AtomicInteger();
	// JUnit makes a new instance for each test method, so every test gets its own random key part.
	// Entries left in the shared memcached by earlier runs then cannot answer a call.
	final String run = UUID.randomUUID().toString();

	@Autowired Svc svc;
	@Autowired RemoteMemcachedCacheService remote;

	@Configuration
	@EnableAspectJAutoProxy
	static class Config {
		@Bean CacheableInterceptor interceptor() { return new CacheableInterceptor(true); }
		@Bean LocalCacheService local() { return new LocalCacheService(); }
		@Bean RemoteMemcachedCacheService remote() { return new RemoteMemcachedCacheService(); }
		@Bean Svc svc() { return new Svc(); }
	}

	@Configuration
	@EnableAspectJAutoProxy
	static class ConfigV2 {
		@Bean CacheableInterceptorV2 interceptor() { return new CacheableInterceptorV2(); }
		/**
		 * Built directly from the same host#port string and empty credentials, not from the test
		 * properties.
		 */
		@Bean MemcachedCacheService memcached() { return new MemcachedCacheService("127.0.0.1#11211", "", "", true); }
		@Bean Orders orders() { return new Orders(); }
	}

	public static class Orders {
		@Cacheable(header = "ord_", postfix = "run,id") public String order(String run, int id) { return "o" + CALLS.incrementAndGet(); }
		@Cacheable(header = "bad_", postfix = "run") public String fail(String run) { CALLS.incrementAndGet(); throw new IllegalStateException("fail"); }
	}

	public static class Svc extends BaseService {
		@Cacheable(key = "usr,run") public String remote(String run) { return "v" + CALLS.incrementAndGet(); }
		@Cacheable(key = "usr,run", clean = true) public String clean(String run) { return "c" + CALLS.incrementAndGet(); }
		/**
		 * brief stores under "t" + run for 2 seconds. touch shares that key, reads it with
		 * getAndTouch and sets a 60-second expiry.
		 */
		@Cacheable(key = "t,run", expTime = 2) public String brief(String run) { return "b" + CALLS.incrementAndGet(); }
		@Cacheable(key = "t,run", getAndTouch = true, expTime = 60) public String touch(String run) { return "t" + CALLS.incrementAndGet(); }
		/**
		 * A null result is not kept, so runs() counts two executions for two calls.
		 */
		@Cacheable(key = "n,run") public String nothing(String run) { CALLS.incrementAndGet(); return null; }
		@Cacheable(key = "f,run") public String fail(String run) { CALLS.incrementAndGet(); throw new IllegalStateException("fail"); }
		/**
		 * local and localTouch share the key form "l,run", but with type LOCAL only the plain
		 * variant is answered from the cache.
		 */
		@Cacheable(key = "l,run", type = Cacheable.CacheableType.LOCAL) public String local(String run) { return "l" + CALLS.incrementAndGet(); }
		@Cacheable(key = "l,run", type = Cacheable.CacheableType.LOCAL, getAndTouch = true) public String localTouch(String run) { return "lt" + CALLS.incrementAndGet(); }
	}

	/** Calls twice; returns how many times the method body ran. */
	private int runs(Supplier<String> call) {
		int before = CALLS.get();
		Object first = call.get();
		// A body's value depends on the counter, so a second result equal to the first means the
		// cache answered. The one exception is nothing(), which returns null both times.
		assertEquals(first, call.get());
		return CALLS.get() - before;
	}

	// Polls every 50 ms and fails once 10 seconds have passed without the condition becoming true.
	private static void await(Supplier<Boolean> cond) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !cond.get(); Thread.sleep(50))
			assertTrue(System.currentTimeMillis() < end, "timed out");
	}

	@Test
	void remoteCachesUnderKeyBuiltFromNamesAndClean() {
		assertEquals(1, runs(() -> svc.remote(run)));
		assertEquals(svc.remote(run), remote.get("usr" + run));
		int before = CALLS.get();
		// Evaluation order matters here: remote(run) is a cache hit that does not run the body.
		// clean(run) then runs the body once, giving before + 1.
		assertNotEquals(svc.remote(run), svc.clean(run));
		assertEquals(before + 1, CALLS.get());
		assertNull(remote.get("usr" + run));
		assertEquals(2, runs(() -> svc.nothing(run)));
	}

	@Test
	void getAndTouchReadsAndExtends() throws InterruptedException {
		// Written with a 2-second expiry. touch returns the same value, which shows it read the
		// entry and did not run the body.
		String value = svc.brief(run);
		assertEquals(value, svc.touch(run));
		// 3.5 s is past the original 2 s, so the entry can only still be there because touch
		// extended it to 60 s.
		Thread.sleep(3500);
		assertEquals(value, remote.get("t" + run));
	}

	@Test
	void localCachesButGetAndTouchFallsBackToMethod() {
		assertEquals(1, runs(() -> svc.local(run)));
		int before = CALLS.get();
		// Both calls run the body and return different counter values, so getAndTouch on LOCAL
		// always falls through to the method.
		assertNotEquals(svc.localTouch(run), svc.localTouch(run));
		assertEquals(before + 2, CALLS.get());
	}

	@Test
	void baseServiceCleansKeys() throws InterruptedException {
		svc.remote(run);
		// With false the key is gone as soon as the call returns.
		svc.cleanCacheKey(false, "usr" + run);
		assertNull(remote.get("usr" + run));
		svc.remote(run);
		// With true the removal may finish later, so the check polls through await. The extra key
		// "x" has no entry and does not stop the removal of the other key.
		svc.cleanCacheKey(true, "x", "usr" + run);
		await(() -> remote.get("usr" + run) == null);
	}

	@Test
	void failingMethodRunsOnceAndItsExceptionIsPassedOn() {
		int before = CALLS.get();
		// The original IllegalStateException reaches the caller, and the body ran exactly once: no
		// retry, nothing cached.
		assertThrows(IllegalStateException.class, () -> svc.fail(run));
		assertEquals(before + 1, CALLS.get());
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(ConfigV2.class)) {
			// CacheableInterceptorV2 passes the exception on in the same way. That brings the
			// total to before + 2.
			assertThrows(IllegalStateException.class, () -> ctx.getBean(Orders.class).fail(run));
		}
		assertEquals(before + 2, CALLS.get());
	}

	@Test
	void v2CachesThroughContextServices() {
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(ConfigV2.class)) {
			Orders v2 = ctx.getBean(Orders.class);
			// One run for two calls shows that V2 caches through the MemcachedCacheService bean of
			// its own context.
			assertEquals(1, runs(() -> v2.order(run, 3)));
			// id 3 appears in the key as its decimal text right after run.
			assertEquals(v2.order(run, 3), ctx.getBean(MemcachedCacheService.class).get("ord_" + run + "3"));
		}
	}
}
