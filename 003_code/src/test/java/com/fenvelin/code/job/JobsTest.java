/*
 * Drives the job package against an embedded ZooKeeper: master selection, cron jobs controlled
 * through CronJobManager, and commands shared between two DistributedCronJobManager instances.
 * Each selector kind is built twice on one path, and exactly one of each pair must become master;
 * the host selectors decide by address. Counting jobs fire every second and count their runs,
 * which the tests read after pausing, resuming, rescheduling and running jobs by name. Jobs go to
 * the JVM's default Quartz scheduler, which is shut down after each test. await polls a condition
 * for up to 30 seconds.
 */
package com.fenvelin.code.job;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenvelin.code.lock.ZKDistributedLock;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

class JobsTest {

	static TestingServer zk;

	/**
	 * Fires every second and only counts its runs, so tests can tell whether the scheduler called
	 * it.
	 */
	static abstract class Counting extends CronJob {
		final AtomicInteger runs = new AtomicInteger();

		Counting() {
			super("0/1 * * * * ?");
		}

		@Override
		public void doJob() {
			runs.incrementAndGet();
		}
	}

	static class Tick extends Counting {
	}

	/**
	 * Marked for cluster support; under a manager whose master choice is false it must never run,
	 * not even on runJobRigthNow.
	 */
	static class ClusterTick extends Counting {
		@Override
		public boolean clusterSupport() {
			return true;
		}
	}

	@Configuration
	static class Selectors {
		@Bean
		MasterSelectorByHost host1() throws Exception {
			// With ipCheck on, this selector gets the host's own address and the other an address
			// not on this host, so exactly one should become master.
			return host(InetAddress.getLocalHost().getHostAddress());
		}

		@Bean
		MasterSelectorByHost host2() {
			return host("192.0.2.1");
		}

		MasterSelectorByHost host(String ip) {
			MasterSelectorByHost s = new MasterSelectorByHost();
			s.setIpCheck(true);
			s.setMasterIp(ip);
			return s;
		}

		@Bean
		MasterSelectorByZookeeprEvil evil1() {
			// Both selectors of this kind share one path; which one is master is read below
			// through isMaster calls in a fixed order.
			return new MasterSelectorByZookeeprEvil(zk.getConnectString(), "/evil/");
		}

		@Bean
		MasterSelectorByZookeeprEvil evil2() {
			return new MasterSelectorByZookeeprEvil(zk.getConnectString(), "/evil/");
		}

		@Bean
		MasterSelectorByZookeeprLatch latch1() {
			return new MasterSelectorByZookeeprLatch(zk.getConnectString(), "/latch");
		}

		@Bean
		MasterSelectorByZookeeprLatch latch2() {
			return new MasterSelectorByZookeeprLatch(zk.getConnectString(), "/latch");
		}

		@Bean
		MasterSelectorByZookeeprSelector selector1() {
			return new MasterSelectorByZookeeprSelector(zk.getConnectString(), "/selector");
		}

		@Bean
		MasterSelectorByZookeeprSelector selector2() {
			return new MasterSelectorByZookeeprSelector(zk.getConnectString(), "/selector");
		}
	}

	@Configuration
	static class Cron {
		@Bean
		Tick tick() {
			return new Tick();
		}

		@Bean
		ClusterTick clusterTick() {
			return new ClusterTick();
		}

		@Bean
		CronJobManager manager() {
			CronJobManager m = new CronJobManager();
			// This manager is never master, so only jobs without cluster support run under it.
			m.setMasterChoose(() -> false);
			return m;
		}
	}

	@Configuration
	static class Distributed {
		@Bean
		Tick tick() {
			return new Tick();
		}

		@Bean
		DistributedCronJobManager manager() {
			DistributedCronJobManager m = new DistributedCronJobManager();
			m.setZkHost(zk.getConnectString());
			m.setClusterNote("/jobs/");
			m.setLock(new ZKDistributedLock(zk.getConnectString(), "/locks/"));
			return m;
		}
	}

	@BeforeAll
	static void start() throws Exception {
		zk = new TestingServer();
	}

	@AfterAll
	static void stop() throws Exception {
		zk.close();
	}

	@AfterEach
	void stopScheduler() throws Exception {
		// Jobs register with the JVM's default Quartz scheduler; shutting it down after each test
		// stops their triggers firing into the next test.
		StdSchedulerFactory.getDefaultScheduler().shutdown();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// 300 polls 100 ms apart give about 30 seconds; the final check fails the test if the
		// condition never held.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertThat(done.getAsBoolean()).isTrue();
	}

	static <T extends MasterSelector> void oneMaster(AnnotationConfigApplicationContext c, Class<T> type) throws Exception {
		// Takes both beans of the type, waits for a master to appear, then requires that exactly
		// one is master.
		List<T> two = List.copyOf(c.getBeansOfType(type).values());
		await(() -> two.stream().anyMatch(MasterSelector::isMaster));
		assertThat(two.stream().filter(MasterSelector::isMaster)).as(type.getSimpleName()).hasSize(1);
	}

	@Test
	void twoSelectorsOnOnePathGiveOneMaster() throws Exception {
		try (AnnotationConfigApplicationContext c = new AnnotationConfigApplicationContext(Selectors.class)) {
			oneMaster(c, MasterSelectorByHost.class);
			oneMaster(c, MasterSelectorByZookeeprLatch.class);
			oneMaster(c, MasterSelectorByZookeeprSelector.class);
			// the node that won today's key stays master on later runs
			assertThat(List.of(c.getBean("evil1", MasterSelector.class).isMaster(),
					c.getBean("evil2", MasterSelector.class).isMaster(),
					c.getBean("evil1", MasterSelector.class).isMaster())).containsExactly(true, false, true);
		}
	}

	@Test
	void selectorMasterStepsDownWhenItsConnectionIsLost() throws Exception {
		try (TestingServer own = new TestingServer()) {
			List<MasterSelector> two = List.of(new MasterSelectorByZookeeprSelector(own.getConnectString(), "/selector"),
					new MasterSelectorByZookeeprSelector(own.getConnectString(), "/selector"));
			await(() -> two.stream().anyMatch(MasterSelector::isMaster));
			// Stopping the server drops both sessions; a master must then give up its role, so
			// none is left.
			own.stop();
			await(() -> two.stream().noneMatch(MasterSelector::isMaster));
		}
	}

	static CronJobStatus status(CronJobManager m, String name) {
		return m.getCronJobsStatus().stream().filter(s -> s.getName().equals(name)).findFirst().get();
	}

	@Test
	void cronJobIsControlledByName() throws Exception {
		try (AnnotationConfigApplicationContext c = new AnnotationConfigApplicationContext(Cron.class)) {
			CronJobManager m = c.getBean(CronJobManager.class);
			Tick t = c.getBean(Tick.class);
			String n = t.getJobName();
			await(() -> t.runs.get() > 1);
			// pauseJob reports PAUSING at once, but a run already started may still finish, hence
			// the 500 ms wait before the count is taken.
			m.pauseJob(n);
			assertThat(status(m, n).getStatus()).isEqualTo(JobStatus.PAUSING);
			Thread.sleep(500);
			int paused = t.runs.get();
			Thread.sleep(2000);
			assertThat(t.runs).hasValue(paused);
			m.resumeJob(n);
			await(() -> t.runs.get() > paused);
			// A far-future cron keeps the job scheduled (RUNING) but stops further firings, so any
			// later run must come from runJobRigthNow.
			m.rescheduleJob(n, "0 0 0 1 1 ? 2099");
			assertThat(status(m, n)).extracting(CronJobStatus::getCron, CronJobStatus::getStatus)
					.containsExactly("0 0 0 1 1 ? 2099", JobStatus.RUNING);
			Thread.sleep(500);
			int moved = t.runs.get();
			// Exactly one extra run is expected from this call; the cluster job's call must run
			// nothing.
			m.runJobRigthNow(n);
			m.runJobRigthNow(c.getBean(ClusterTick.class).getJobName());
			Thread.sleep(1500);
			assertThat(t.runs).hasValue(moved + 1);
			assertThat(c.getBean(ClusterTick.class).runs).hasValue(0);
		}
	}

	// one JVM holds one default Quartz scheduler, so the second service starts after the first
	static AnnotationConfigApplicationContext started() throws Exception {
		AnnotationConfigApplicationContext c = new AnnotationConfigApplicationContext(Distributed.class);
		// Waits until the Tick is attached to a scheduler before another context can start.
		await(() -> c.getBean(Tick.class).getScheduler() != null);
		return c;
	}

	@Test
	void distributedPauseIsAppliedByEveryManager() throws Exception {
		try (var a = started(); var b = started()) {
			Tick ta = a.getBean(Tick.class), tb = b.getBean(Tick.class);
			// The pause is re-sent on every poll until both jobs show PAUSING; b's job never gets
			// the call directly, so its status has to arrive through the shared ZooKeeper setup.
			await(() -> {
				a.getBean(CronJobManager.class).pauseJob(ta.getJobName());
				return ta.getJobStatus() == JobStatus.PAUSING && tb.getJobStatus() == JobStatus.PAUSING;
			});
			// a bad cron changes nothing and later commands still reach every manager
			a.getBean(CronJobManager.class).rescheduleJob(ta.getJobName(), "not a cron");
			// Gives the bad command time to be handled before checking that the cron is still the
			// original every-second one.
			Thread.sleep(1000);
			assertThat(ta.getCron()).isEqualTo("0/1 * * * * ?");
			await(() -> {
				a.getBean(CronJobManager.class).resumeJob(ta.getJobName());
				return ta.getJobStatus() == JobStatus.RUNING && tb.getJobStatus() == JobStatus.RUNING;
			});
		}
	}
}
