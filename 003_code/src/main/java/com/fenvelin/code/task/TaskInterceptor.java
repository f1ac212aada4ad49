/*
 * Around advice for methods marked Taskable: with doTask true the call is queued on a scheduled
 * pool and the caller gets null at once, otherwise it runs inline.
 */
package com.fenvelin.code.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class TaskInterceptor {
	/**
	 * One pool per aspect instance with 30 core threads, so deferred calls can overlap.
	 */
	private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(30);
	public static final Logger logger = Logger.getLogger(TaskInterceptor.class);

	@Around(" @annotation(taskable) ")
	public Object doCacheAction(ProceedingJoinPoint pjp, Taskable taskable) throws Throwable {
		if (taskable.doTask()) {
			logger.debug("Delay:" + taskable + " Type" + taskable.time());
			pool.schedule(new TaskRunner(pjp), taskable.delay(), taskable.time());
			return null;
		} else {
			logger.debug("#TaskInterceptor run base");
			return pjp.proceed();
		}

	}

	private class TaskRunner implements Runnable {
		private ProceedingJoinPoint pjp;

		public TaskRunner(ProceedingJoinPoint pjp) {
			this.pjp = pjp;
		}

		@Override
		public void run() {
			try {
				logger.debug("#TaskInterceptor run task");
				this.pjp.proceed();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
