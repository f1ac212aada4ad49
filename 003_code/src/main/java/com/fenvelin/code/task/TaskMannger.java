/*
 * Runs TaskWorker jobs right away on a static pool of 60 threads shared by the whole class;
 * registTask returns without waiting.
 */
package com.fenvelin.code.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class TaskMannger {
	private static Logger logger = Logger.getLogger(TaskMannger.class);
	private static final ExecutorService exe = Executors.newScheduledThreadPool(60);

	public static void registTask(TaskWorker worker) {
		logger.debug("#doTask");
		exe.execute(worker);
	}

	public static abstract class TaskWorker implements Runnable {

		@Override
		public void run() {
			taskMethod();
		}

		public abstract void taskMethod();

		public void before() {
		}

		public void end() {

		}

	}

}
