package com.fenvelin.code.job;

/**
 * A job's state as CronJob.status() reports it and DistributedCronJobManager writes it to ZooKeeper.
 */
public class CronJobStatus {

	private String name;
	private String memo;
	/**
	 * Kept as plain text; nothing in this class parses or checks it.
	 */
	private String cron;
	private JobStatus status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCron() {
		return cron;
	}

	public void setCron(String cron) {
		this.cron = cron;
	}

	public JobStatus getStatus() {
		return status;
	}

	public void setStatus(JobStatus status) {
		this.status = status;
	}
}
