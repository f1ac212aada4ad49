/*
 * Collects every CronJob bean from the Spring context, gives each a job detail and cron trigger on
 * the default Quartz scheduler, and acts as the scheduler's JobFactory. Scheduling starts on a
 * background thread once the context is set. The remaining public methods find a job by its job
 * name and forward pause, resume, reschedule, run-now and status requests to it; an unknown name
 * is ignored.
 */
package com.fenvelin.code.job;

import com.fenvelin.code.base.Assert;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.spi.JobFactory;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class CronJobManager implements ApplicationContextAware, JobFactory {

	private static Logger logger = Logger.getLogger(CronJobManager.class);

	private List<CronJob> jobs = new ArrayList<CronJob>();
	private ApplicationContext applicationContext;
	private MasterSelector masterChoose;
	private Scheduler scheduler;

	/**
	 * Resolves the job class through the Spring context instead of instantiating it, so when that
	 * bean is a singleton Quartz runs the same object that received its keys and scheduler in
	 * initscheduler.
	 */
	@Override
	public Job newJob(TriggerFiredBundle bundle, Scheduler scheduler) throws SchedulerException {
		Class<? extends Job> clazz = bundle.getJobDetail().getJobClass();
		return applicationContext.getBean(clazz);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
		String[] names = applicationContext.getBeanNamesForType(CronJob.class);
		for (String name : names) {
			CronJob job = applicationContext.getBean(name, CronJob.class);
			jobs.add(job);
		}
		logger.info("#load jobs size ： " + jobs.size());
		// Scheduler setup runs on its own thread, so this callback returns without waiting;
		// failures there are only printed.
		new Thread(() -> {
			this.startCronJob();
		}).start();
	}

	public void startCronJob() {
		try {
			// With no CronJob beans no scheduler is created.
			if (jobs.size() > 0) {
				this.initscheduler();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logger.info("#start cron jobs ");
	}

	private void initscheduler() throws SchedulerException {
		scheduler = StdSchedulerFactory.getDefaultScheduler();
		scheduler.setJobFactory(this);
		// Each job is wired before scheduleJob so its first firing already has a scheduler and
		// selector; a failure for one job is printed and the rest are still scheduled.
		jobs.stream().forEach((job) -> {
			try {
				Trigger trigger = createTrigger(job);
				JobDetail jobDetail = getJobDetail(job);
				job.setMasterChoose(getMasterChoose());
				job.setJobKey(jobDetail.getKey());
				job.setTriggerKey(trigger.getKey());
				job.setScheduler(scheduler);
				scheduler.scheduleJob(jobDetail, trigger);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		scheduler.start();
	}

	public Trigger createTrigger(CronJob job) {
		return this.createTrigger(job, job.getCron());
	}

	/**
	 * The trigger reuses the job's trigger name and group, so a rescheduled trigger replaces the
	 * old one under the same key.
	 */
	public Trigger createTrigger(CronJob job, String cron) {
		// An invalid cron throws here and leaves the job's stored cron as it was.
		CronScheduleBuilder builder = CronScheduleBuilder.cronSchedule(cron);
		job.setCron(cron);
		TriggerBuilder<Trigger> triggerBuilder = TriggerBuilder.newTrigger();
		triggerBuilder.withIdentity(job.getTriggerName(), job.getGroupName());
		triggerBuilder.startNow();
		triggerBuilder.withSchedule(builder);
		return triggerBuilder.build();
	}

	public JobDetail getJobDetail(CronJob job) {
		JobBuilder jobBuilder = JobBuilder.newJob(job.getClass());
		jobBuilder.withIdentity(job.getJobName(), job.getGroupName());
		return jobBuilder.build();
	}

	public MasterSelector getMasterChoose() {
		return masterChoose;
	}

	public void setMasterChoose(MasterSelector masterChoose) {
		this.masterChoose = masterChoose;
	}

	/**
	 * Linear search by job name (class name plus myjob); returns null when nothing matches.
	 */
	public CronJob getCronJob(String name) {
		CronJob job = null;
		for (CronJob cjob : jobs) {
			if (cjob.getJobName().equals(name)) {
				job = cjob;
				break;
			}
		}
		return job;
	}

	public void pauseJob(String jobName) {
		CronJob job = getCronJob(jobName);
		if (!Assert.isNull(job)) {
			job.jobPause();
		}
	}

	public void resumeJob(String jobName) {
		CronJob job = getCronJob(jobName);
		if (!Assert.isNull(job)) {
			job.jobResume();
		}
	}

	/**
	 * The cron is parsed before setCron, so an invalid expression throws here and leaves the job's
	 * cron and trigger unchanged.
	 */
	public void rescheduleJob(String jobName, String cron) {
		CronJob job = getCronJob(jobName);
		if (!Assert.isNull(job)) {
			CronScheduleBuilder builder = CronScheduleBuilder.cronSchedule(cron);
			TriggerBuilder<Trigger> triggerBuilder = TriggerBuilder.newTrigger();
			triggerBuilder.withIdentity(job.getTriggerName(), job.getGroupName());
			triggerBuilder.startNow();
			triggerBuilder.withSchedule(builder);
			job.setCron(cron);
			job.jobReschedule(triggerBuilder.build());
		}
	}

	public void runJobRigthNow(String jobName) {
		CronJob job = getCronJob(jobName);
		if (!Assert.isNull(job)) {
			job.jobRunRigthNow();
		}
	}

	/**
	 * Builds a fresh status object per job on each call.
	 */
	public List<CronJobStatus> getCronJobsStatus() {
		List<CronJobStatus> list = new ArrayList<>();
		for (CronJob job : jobs) {
			list.add(job.status());
		}
		return list;
	}

}
