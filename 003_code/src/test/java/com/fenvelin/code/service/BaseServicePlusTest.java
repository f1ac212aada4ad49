/*
 * Sends asynchronous calls through a message queue and checks that they arrive. Caller sends a
 * service name, a method name and data. The AsyncServiceHandlerManager bean, configured with
 * producer and consumer ids, a queue name, a tag and keys, delivers each message to the
 * BaseAsyncService bean whose serviceName matches. Greeter records which annotated handler method
 * received a call. Flaky throws on its first delivery, and the test expects the same message to be
 * delivered again. Topics are created on the shared OnsServer broker before any test runs, and the
 * last test checks the 15-digit code generators.
 */
package com.fenvelin.code.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvelin.code.base.BaseService;
import com.fenvelin.code.common.builder.BaseBuilder;
import com.fenvelin.stubs.ons.OnsServer;

import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig
class BaseServicePlusTest {

	@Configuration
	static class Config {
		@Bean
		AsyncServiceHandlerManager asyncServiceHandlerManager() {
			// The queue name matches the topic created in broker(), and the consumer id is the one
			// embedded in the retry topic name "%RETRY%CID_async".
			AsyncServiceHandlerManager m = new AsyncServiceHandlerManager();
			m.setProducerId("PID_async");
			m.setConsumerId("CID_async");
			m.setQueueName("async_call");
			m.setTag("call");
			m.setAccessKey("ak");
			m.setSecretKey("sk");
			return m;
		}

		@Bean
		Greeter greeter() {
			return new Greeter();
		}

		@Bean
		Flaky flaky() {
			return new Flaky();
		}

		@Bean
		Caller caller() {
			return new Caller();
		}
	}

	static class Caller extends BaseServicePlus {
	}

	/**
	 * calls collects what the annotated methods received; handled collects the method name of
	 * every message that reached asyncCallHandler.
	 */
	static class Greeter extends BaseAsyncService {
		final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
		final BlockingQueue<String> handled = new LinkedBlockingQueue<>();

		@Override
		public String serviceName() {
			return "greeter";
		}

		@AsyncHandlerMethod(asyncTagName = "hello")
		public void hello(AsyncCallMessage m) {
			calls.add("hello " + m.getData());
		}

		@AsyncHandlerMethod(asyncTagName = "bye")
		public void bye(AsyncCallMessage m) {
			calls.add("bye " + m.getData());
		}

		@Override
		public void asyncCallHandler(AsyncCallMessage m) {
			// The super call dispatches by tag, and the name is recorded only after it returns; a
			// name with no matching method, such as "nope", is still recorded.
			super.asyncCallHandler(m);
			handled.add(m.getCallMethodName());
		}
	}

	/** Fails on its first message only. */
	static class Flaky extends BaseAsyncService {
		final BlockingQueue<Object> handled = new LinkedBlockingQueue<>();
		/**
		 * Counts deliveries across redeliveries, so only the first one throws.
		 */
		final AtomicInteger tries = new AtomicInteger();

		@Override
		public String serviceName() {
			return "flaky";
		}

		@Override
		public void asyncCallHandler(AsyncCallMessage m) {
			// The data is recorded before the throw, so the failing first delivery also appears in
			// handled.
			handled.add(m.getData());
			if (tries.incrementAndGet() == 1)
				throw new IllegalStateException("first try fails");
		}
	}

	@BeforeAll
	static void broker() throws Exception {
		// the retry topic too, so that a message to be consumed later is not held up waiting for its route
		OnsServer.shared().createTopic("async_call", "%RETRY%CID_async");
	}

	@Test
	void asyncCallReachesNamedHandlerMethod(@Autowired Caller caller, @Autowired Greeter greeter) throws Exception {
		// "nope" has no annotated method; the test expects it to reach asyncCallHandler without
		// adding anything to calls.
		caller.asyncCall("greeter", "nope", "x");
		caller.asyncCall("greeter", "hello", "tv");
		// The two messages may arrive in either order, so they are compared as a set; Set.of
		// throws if poll timed out and returned null.
		Set<String> handled = Set.of(greeter.handled.poll(60, TimeUnit.SECONDS), greeter.handled.poll(60, TimeUnit.SECONDS));
		assertEquals(Set.of("nope", "hello"), handled);
		assertEquals("hello tv", greeter.calls.poll());
		// Once "hello tv" is taken, the queue must be empty, which shows that "nope" invoked no
		// handler method.
		assertEquals(0, greeter.calls.size());
	}

	@Test
	void failedAsyncCallIsDeliveredAgain(@Autowired Caller caller, @Autowired Flaky flaky) throws Exception {
		caller.asyncCall("flaky", "any", "again");
		assertEquals("again", flaky.handled.poll(60, TimeUnit.SECONDS));
		// This second poll waits for the redelivery that follows the exception thrown on the first
		// try.
		assertEquals("again", flaky.handled.poll(60, TimeUnit.SECONDS));
	}

	@Test
	void baseServiceCode15HasFifteenDigits() {
		// The pattern requires exactly 15 digits with a first digit from 1 to 9, so a value with a
		// leading zero fails; the instance and the static generator are both checked.
		assertTrue(new BaseService() {
		}.generateCode15().matches("[1-9][0-9]{14}"));
		assertTrue(BaseBuilder.generateCode15().matches("[1-9][0-9]{14}"));
	}
}
