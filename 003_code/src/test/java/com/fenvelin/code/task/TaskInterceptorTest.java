/*
 * Checks the TaskInterceptor aspect on Taskable methods. A delayed method returns null at once,
 * and its body runs later on another thread, no sooner than the 300 ms delay. With doTask false,
 * the method runs inline on the caller's thread and its real result comes back. A second test
 * checks that TaskMannger.registTask runs a worker it is given.
 */
package com.fenvelin.code.task;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

class TaskInterceptorTest {

	/**
	 * Static, because Spring creates Jobs itself and the bean has no reference to the test
	 * instance; it receives the name of the thread that ran later().
	 */
	static final BlockingQueue<String> ran = new LinkedBlockingQueue<>();

	@EnableAspectJAutoProxy
	static class Config {
	}

	public static class Jobs {
		@Taskable(delay = 300, time = TimeUnit.MILLISECONDS)
		public String later() {
			ran.add(Thread.currentThread().getName());
			return "x";
		}

		@Taskable(doTask = false)
		public String now() {
			return Thread.currentThread().getName();
		}
	}

	@Test
	void runsTaskableLaterOnPoolOrAtOnceWhenDoTaskFalse() throws Exception {
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(Config.class, TaskInterceptor.class, Jobs.class)) {
			Jobs jobs = ctx.getBean(Jobs.class);
			String me = Thread.currentThread().getName();
			assertThat(jobs.now()).isEqualTo(me);
			long start = System.nanoTime();
			// The proxy returns null rather than "x", because the body has not run yet.
			assertThat(jobs.later()).isNull();
			String thread = ran.poll(20, TimeUnit.SECONDS);
			// The elapsed time runs from before the call to after the queue delivery, so it must
			// cover the whole 300 ms delay.
			assertThat(System.nanoTime() - start).isGreaterThanOrEqualTo(TimeUnit.MILLISECONDS.toNanos(300));
			assertThat(thread).isNotNull().isNotEqualTo(me);
		}
	}

	@Test
	void registTaskRunsWorker() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		TaskMannger.registTask(new TaskMannger.TaskWorker() {
			@Override
			public void taskMethod() {
				done.countDown();
			}
		});
		// await returns false if the worker has not run within 20 seconds, which fails the test.
		assertThat(done.await(20, TimeUnit.SECONDS)).isTrue();
	}
}
