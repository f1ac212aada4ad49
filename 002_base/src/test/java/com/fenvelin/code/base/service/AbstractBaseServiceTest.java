/*
 * Tests AbstractBaseService through an anonymous subclass in a minimal Spring context. It checks
 * four things: registered events reach the EventRegisterAble bean; async tasks run off the
 * caller's thread; tryWarpMethod runs its task and swallows the failure; the id helpers return the
 * expected shapes. It also checks that logging goes through a logger named BaseLogger with a [TAG]
 * prefix.
 */
package com.fenvelin.code.base.service;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;

import com.fenvelin.code.base.event.AbstractEvent;
import com.fenvelin.code.base.event.EventRegisterAble;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig
@ExtendWith(OutputCaptureExtension.class)
class AbstractBaseServiceTest {

	@Configuration
	static class Config {
		@Bean
		AbstractBaseService service() {
			// The service is abstract, so an empty anonymous subclass gives a concrete bean.
			return new AbstractBaseService() {
			};
		}

		@Bean
		BlockingQueue<AbstractEvent> events() {
			return new LinkedBlockingQueue<>();
		}

		@Bean
		EventRegisterAble recorder(BlockingQueue<AbstractEvent> events) {
			// Adds each registered event to the shared queue, where the test waits for it.
			return events::add;
		}
	}

	@Autowired
	AbstractBaseService service;

	@Autowired
	BlockingQueue<AbstractEvent> events;

	@Test
	void handsEventsAndTasksToThePoolAndWrapsFailures() throws Exception {
		AbstractEvent event = new AbstractEvent() {
		};
		service.registerEvent(event);
		// Polls with a timeout because delivery may be asynchronous. isSameAs requires the very
		// same event object.
		assertThat(events.poll(30, SECONDS)).isSameAs(event);
		CompletableFuture<Thread> task = new CompletableFuture<>();
		service.registAsyncTask(() -> task.complete(Thread.currentThread()));
		// A different thread shows the task was not run inline.
		assertThat(task.get(30, SECONDS)).isNotSameAs(Thread.currentThread());
		CompletableFuture<Boolean> ran = new CompletableFuture<>();
		// The thrown exception must not reach the test, and the task must still have run.
		service.tryWarpMethod("fails", () -> {
			ran.complete(true);
			throw new IllegalStateException();
		});
		assertThat(ran).isCompletedWithValue(true);
	}

	@Test
	void generatesIds() {
		assertThat(UUID.fromString(service.generatID()).version()).isEqualTo(4);
		assertThat(service.generat32ID()).matches("[0-9a-f]{32}");
		// Two calls in a row must give increasing values.
		assertThat(service.generatLongID()).isLessThan(service.generatLongID());
		assertThat(service.generateCode15()).matches("\\d+");
	}

	@Test
	void logsWithTheTagThroughBaseLogger(CapturedOutput out) {
		service.info("hello {}", 1);
		service.debug("detail {}", 2);
		service.error("failed", new IllegalStateException("boom"));
		assertThat(service.logger().getName()).isEqualTo("BaseLogger");
		// The captured stdout must hold each line with its tag and the exception text.
		assertThat(out.getOut()).contains("[TAG] hello 1", "[TAG] detail 2", "[TAG] failed", "IllegalStateException: boom");
	}
}
