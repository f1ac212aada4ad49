/*
 * Base class for Quartz jobs that wraps the subclass's doJob in the beforeDoJob and afterDoJob
 * hooks and a master check, and tracks its own RUNING or PAUSING status. CronJobManager must
 * inject the scheduler, trigger key, job key and master selector before pause, resume or
 * reschedule can work, because those calls go through the stored scheduler and trigger key. Quartz
 * firings (execute) and manual runs (jobRunRigthNow) both take the runJob path, and both catch its
 * exceptions and call jobFail.
 */
package com.fenvelin.code.job;

import com.alibaba.fastjson.JSON;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;

public abstract class CronJob implements Job {

	private static Logger logger = Logger.getLogger(CronJob.class);
	private final static String DEFAULT_TRIGGER = "trigger";
	private final static String DEFAULT_GROUP = "group";
	private final static String DEFAULT_JOB = "myjob";

	/**
	 * Starts as RUNING; jobPause acts only from RUNING and jobResume only from PAUSING, so a
	 * repeated call does nothing.
	 */
	private JobStatus jobStatus = JobStatus.RUNING;
	private Scheduler scheduler;
	private JobKey jobKey;
	private TriggerKey triggerKey;
	private MasterSelector masterChoose;
	private String cron;

	public CronJob(String cron) {
		this.cron = cron;
		logger.info("#CronJobs { " + this.getClass().getName() + " } start status:" + JSON.toJSONString(status()));
	}

	/**
	 * Names are the concrete class name plus a suffix, e.g. com.a.BJob gives com.a.BJobtrigger, so
	 * each subclass gets its own trigger, group and job identity.
	 */
	public String getTriggerName() {
		return this.getClass().getName() + DEFAULT_TRIGGER;
	}

	public String getGroupName() {
		return this.getClass().getName() + DEFAULT_GROUP;
	}

	public String getJobName() {
		return this.getClass().getName() + DEFAULT_JOB;
	}

	public abstract void doJob();

	public void beforeDoJob() {
		logger.debug("#beforeDoJob" + this.getClass().getName());
	}

	public void afterDoJob() {
		logger.debug("#afterDoJob" + this.getClass().getName());
	}

	public void jobFail() {
		logger.debug("#jobFail" + this.getClass().getName());
	}

	/**
	 * clusterSupport returns false here, so the selector is consulted only by subclasses that
	 * override it, and it must have been injected by then.
	 */
	private boolean isMaster() {
		if (!clusterSupport()) {
			return true;
		}
		return masterChoose.isMaster();
	}

	public void jobPause() {
		try {
			if (jobStatus.equals(JobStatus.RUNING)) {
				scheduler.pauseTrigger(getTriggerKey());
				this.setJobStatus(JobStatus.PAUSING);
				logger.info(jobMemo() + " 暂停任务");
			}
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
	}

	public void jobResume() {
		try {
			if (jobStatus.equals(JobStatus.PAUSING)) {
				scheduler.resumeTrigger(getTriggerKey());
				this.setJobStatus(JobStatus.RUNING);
				logger.info(jobMemo() + " 启动任务");
			}
		} catch (SchedulerException e) {
			e.printStackTrace();
		}
	}

	public void jobRunRigthNow() {
		try {
			this.runJob();
			logger.info(jobMemo() + " 执行");
		} catch (Exception e) {
			e.printStackTrace();
			jobFail();
		}
	}

	/**
	 * 更改执行频次
	 * 
	 * @param trigger
	 */
	public void jobReschedule(Trigger trigger) {
		// Replaces the trigger under the current key and marks the job RUNING even if it was
		// paused; unlike pause and resume, a scheduler failure is rethrown.
		try {
			scheduler.rescheduleJob(getTriggerKey(), trigger);
			this.setJobStatus(JobStatus.RUNING);
			logger.info(jobMemo() + " 执行时间修改任务 新规则{" + getCron() + "}");
		} catch (SchedulerException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public CronJobStatus status() {
		CronJobStatus st = new CronJobStatus();
		st.setCron(getCron());
		st.setMemo(jobMemo());
		st.setName(getJobName());
		st.setStatus(jobStatus);
		return st;
	}

	/**
	 * Quartz entry point; exceptions from the job are caught here and reported only through
	 * jobFail.
	 */
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			this.runJob();
		} catch (Exception e) {
			e.printStackTrace();
			jobFail();
		}
	}

	/**
	 * When doJob throws, afterDoJob is skipped and the caller's catch runs jobFail instead; a
	 * process that is not master runs none of the three.
	 */
	private void runJob() {
		if (isMaster()) {
			beforeDoJob();
			doJob();
			afterDoJob();
		}
	}

	public String jobMemo() {
		return "{ " + getJobName() + " | " + getTriggerName() + " | " + getGroupName() + " } ";
	}

	public boolean clusterSupport() {
		return false;
	}

	public void setJobKey(JobKey jobKey) {
		this.jobKey = jobKey;
	}

	public JobKey getJobKey() {
		return jobKey;
	}

	public TriggerKey getTriggerKey() {
		return triggerKey;
	}

	public JobStatus getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(JobStatus jobStatus) {
		this.jobStatus = jobStatus;
	}

	public void setTriggerKey(TriggerKey triggerKey) {
		this.triggerKey = triggerKey;
	}

	public void setMasterChoose(MasterSelector masterChoose) {
		this.masterChoose = masterChoose;
	}

	public Scheduler getScheduler() {
		return scheduler;
	}

	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	public String getCron() {
		return cron;
	}

	public void setCron(String cron) {
		this.cron = cron;
	}

}
