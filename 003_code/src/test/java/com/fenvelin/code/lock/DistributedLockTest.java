package com.fenvelin.code.lock;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowable;

import com.fenvelin.code.base.BusinessException;
import com.fenvelin.code.base.ExceptionEnum;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mariadb.jdbc.MariaDbDataSource;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

class DistributedLockTest {

	static TestingServer zk;
	static AnnotationConfigApplicationContext ctx;

	@Configuration
	static class Service {
		@Bean
		ZKDistributedLock zkLock() {
			return new ZKDistributedLock(zk.getConnectString(), "/locks/");
		}

		@Bean
		ReleaseDestroyZKDistributedLock releaseLock() {
			return new ReleaseDestroyZKDistributedLock(zk.getConnectString(), "/locks/");
		}

		@Bean
		DataSource dataSource() throws Exception {
			return new MariaDbDataSource("jdbc:mariadb://127.0.0.1:3306/?user=backend&password=backend");
		}

		@Bean
		DBDistributedLock dbLock(DataSource ds) {
			return new DBDistributedLock(ds);
		}
	}

	@BeforeAll
	static void start() throws Exception {
		zk = new TestingServer();
		ctx = new AnnotationConfigApplicationContext(Service.class);
	}

	@AfterAll
	static void stop() throws Exception {
		ctx.close();
		zk.close();
	}

	/**
	 * Keyed by bean name, which labels each assertion so a failure names the lock.
	 */
	static Map<String, DistributedLock> locks() {
		return ctx.getBeansOfType(DistributedLock.class);
	}

	@Test
	void eachLockSerialisesTwoThreadsOnOneKey() throws Exception {
		for (Map.Entry<String, DistributedLock> e : locks().entrySet()) {
			// inside counts the threads in the block right now, most the highest such count seen,
			// and runs the blocks that finished.
			AtomicInteger inside = new AtomicInteger(), most = new AtomicInteger(), runs = new AtomicInteger();
			LockBlockRun block = () -> {
				most.accumulateAndGet(inside.incrementAndGet(), Math::max);
				try {
					// Holding the lock for 300 ms gives the other thread time to try to enter
					// while it is taken.
					Thread.sleep(300);
				} catch (InterruptedException ie) {
					throw new IllegalStateException(ie);
				}
				inside.decrementAndGet();
				runs.incrementAndGet();
			};
			// The second thread and the test thread contend for key "k" on the same lock bean.
			Thread other = new Thread(() -> e.getValue().codeRunInlock("k", block));
			other.start();
			e.getValue().codeRunInlock("k", block);
			other.join();
			// runs of 2 means neither block was skipped; most of 1 means the two never overlapped.
			assertThat(runs).as(e.getKey()).hasValue(2);
			assertThat(most).as(e.getKey()).hasValue(1);
		}
	}

	@Test
	void exceptionsFromTheBlockAreMapped() {
		locks().forEach((name, lock) -> {
			BusinessException b = (BusinessException) catchThrowable(
					() -> lock.codeRunInlock("e", () -> {throw new BusinessException("E7", "no stock");}));
			assertThat(b.getMessage()).isEqualTo("no stock");
			// A BusinessException keeps its message, and also its code except under
			// ReleaseDestroyZKDistributedLock, which gives ExceptionEnum.EXCPTION's code.
			assertThat(b.getRcode()).isEqualTo(lock instanceof ReleaseDestroyZKDistributedLock ? ExceptionEnum.EXCPTION.getRcode() : "E7");
			Throwable t = catchThrowable(() -> lock.codeRunInlock("e", () -> {throw new IllegalStateException("x");}));
			// Any other exception comes out wrapped in a plain RuntimeException that carries it as
			// the cause.
			assertThat(t).isExactlyInstanceOf(RuntimeException.class).hasCauseInstanceOf(IllegalStateException.class);
		});
	}
}
