package com.fenvelin.code.common.idempotent;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fenvelin.code.cache.RemoteMemcachedCacheService;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.List;
import java.util.UUID;
import javax.sql.DataSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.mariadb.jdbc.MariaDbDataSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@SpringJUnitConfig(IdempotentInterceptorTest.Config.class)
@TestPropertySource(properties = { "cache.remote.memcached.host.info=127.0.0.1#11211", "cache.remote.memcached.host.username=",
		"cache.remote.memcached.host.password=", "cache.remote.memcached.host.test=true" })
class IdempotentInterceptorTest {

	// %s is the database name. Formatting it with "" gives a server-level connection, which is
	// used to create the database.
	static final String URL = "jdbc:mariadb://127.0.0.1:3306/%s?user=backend&password=backend";

	@Autowired ApplicationContext ctx;

	@Configuration
	static class Config {
		@Bean RemoteMemcachedCacheService remote() { return new RemoteMemcachedCacheService(); }
		@Bean IdempotentMonitorBaseOnMemcached memcached(RemoteMemcachedCacheService remote) { return new IdempotentMonitorBaseOnMemcached(remote); }
		@Bean IdempotentMonitorBaseOnRedis redis() { return new IdempotentMonitorBaseOnRedis("127.0.0.1", "backend", 6379, 1); }
		@Bean IdempotentMonitorBaseOnDB db() throws Exception {
			// Recreates idempotent_ticket from the classpath script each time the context starts,
			// so rows left by earlier runs do not remain.
			try (Connection c = new MariaDbDataSource(String.format(URL, "")).getConnection()) {
				c.createStatement().execute("CREATE DATABASE IF NOT EXISTS backend_idempotent");
				c.setCatalog("backend_idempotent");
				c.createStatement().execute("DROP TABLE IF EXISTS idempotent_ticket");
				c.createStatement().execute(new String(getClass().getResourceAsStream("/sql/idempotent_ticket.sql").readAllBytes(), StandardCharsets.UTF_8));
			}
			DataSource ds = new MariaDbDataSource(String.format(URL, "backend_idempotent"));
			return new IdempotentMonitorBaseOnDB(ds);
		}
	}

	@RestController
	static class Ctl {
		/**
		 * The ticket stays held after success, so the same request is refused afterwards.
		 */
		@Idempotentable @GetMapping("/hold") String hold() { return "ok"; }
		/**
		 * clear = true releases the ticket after handling, so repeats go through.
		 */
		@Idempotentable(clear = true) @GetMapping("/once") String once() { return "ok"; }
		@Idempotentable @GetMapping("/fail") String fail() { throw new IllegalStateException("fail"); }
		@Idempotentable @PostMapping("/post") String post() { return "ok"; }
		/**
		 * Not annotated, so the interceptor never checks a ticket for this path.
		 */
		@GetMapping("/free") String free() { return "ok"; }
	}

	@ParameterizedTest
	@ValueSource(classes = { IdempotentMonitorBaseOnMemcached.class, IdempotentMonitorBaseOnRedis.class, IdempotentMonitorBaseOnDB.class })
	void repeatRefusedWhileTicketHeld(Class<? extends Idempotent> type) throws Exception {
		// The same assertions run against each backend bean from the shared context.
		Idempotent idempotent = ctx.getBean(type);
		IdempotentInterceptor interceptor = new IdempotentInterceptor();
		interceptor.setIdempotent(idempotent);
		MockMvc mvc = MockMvcBuilders.standaloneSetup(new Ctl()).addInterceptors(interceptor).build();
		// A random query makes every ticket in this run new, since the backends keep tickets
		// between runs.
		String query = "r=" + UUID.randomUUID();
		try {
			for (String path : new String[] { "/once", "/free" })
				for (int i = 0; i < 2; i++)
					assertEquals("ok", body(mvc, path + "?" + query));
			assertEquals("ok", body(mvc, "/hold?" + query));
			// An empty body shows the repeat was refused before "ok" could be written.
			assertEquals("", body(mvc, "/hold?" + query));
			// An extra parameter changes the ticket, so the request counts as new.
			assertEquals("ok", body(mvc, "/hold?" + query + "&n=2"));
			// tickets that differ only in case are different requests
			assertEquals("ok", body(mvc, "/hold?" + query.toUpperCase()));
			// posted forms with different fields are different requests
			for (String a : new String[] { "1", "2" })
				assertEquals("ok", body(mvc, post("/post?" + query).contentType(MediaType.APPLICATION_FORM_URLENCODED).param("a", a)));
			// the exception releases the ticket, so the repeat reaches the handler again
			for (int i = 0; i < 2; i++)
				assertThrows(Exception.class, () -> mvc.perform(get("/fail?" + query)));
		} finally {
			// Keys are the path followed directly by the query, with no "?". For example, "/hold"
			// + "r=abc" gives "/holdr=abc".
			idempotent.clear("/hold" + query);
			idempotent.clear("/hold" + query + "&n=2");
			idempotent.clear("/hold" + query.toUpperCase());
			idempotent.clear("/fail" + query);
		}
	}

	@Test
	void ticketsLongerThanTheColumnAreNotCutIntoOne() throws Exception {
		IdempotentInterceptor interceptor = new IdempotentInterceptor();
		interceptor.setIdempotent(ctx.getBean(IdempotentMonitorBaseOnDB.class));
		MockMvc mvc = MockMvcBuilders.standaloneSetup(new Ctl()).addInterceptors(interceptor).build();
		// The query is 602 characters, so "/hold" + query + a 36-character UUID makes a
		// 643-character ticket. The two tickets differ only in the part after the first 607
		// characters.
		String query = "r=" + "x".repeat(600);
		assertEquals("ok", body(mvc, "/hold?" + query + UUID.randomUUID()));
		// If the tickets were shortened to a common prefix, this second request would come back
		// refused.
		assertEquals("ok", body(mvc, "/hold?" + query + UUID.randomUUID()));
	}

	@Test
	void heldTicketsExpire() throws Exception {
		String ticket = "/hold" + UUID.randomUUID();
		// Only the Redis and DB monitors are checked for expiry.
		List<Idempotent> monitors = List.of(ctx.getBean(IdempotentMonitorBaseOnRedis.class), ctx.getBean(IdempotentMonitorBaseOnDB.class));
		for (Idempotent idempotent : monitors)
			assertTrue(idempotent.check(ticket));
		Thread.sleep(11500);
		for (Idempotent idempotent : monitors)
			assertTrue(idempotent.check(ticket), idempotent.getClass().getSimpleName());
	}

	private static String body(MockMvc mvc, String uri) throws Exception {
		return body(mvc, get(uri));
	}

	// Returns the body text, which is "" when the interceptor refused the request.
	private static String body(MockMvc mvc, RequestBuilder request) throws Exception {
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}
}
