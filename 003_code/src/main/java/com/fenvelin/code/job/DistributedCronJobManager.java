/*
 * Cluster variant of CronJobManager that turns control calls into commands written to one
 * ZooKeeper node per job, which each member watches and applies locally. startCronJob connects the
 * Curator client first, because super.startCronJob schedules the jobs, and scheduling calls
 * getJobDetail, which creates each job's node and sets its watch on a separate thread under the
 * shared lock. The overridden pause, resume, reschedule and run-now methods do not touch the local
 * job; they write the job's status with a command value, and the watcher on each member, this one
 * included, carries it out.
 */
package com.fenvelin.code.job;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.base.Assert;
import com.fenvelin.code.lock.DistributedLock;

import org.apache.curator.RetryPolicy;
import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.framework.api.CuratorWatcher;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.apache.log4j.Logger;
import org.apache.zookeeper.WatchedEvent;
import org.apache.zookeeper.data.Stat;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;

public class DistributedCronJobManager extends CronJobManager {

	private static Logger logger = Logger.getLogger(CronJobManager.class);
	private CuratorFramework client;
	private String clusterNote;
	private String zkHost;
	private DistributedLock lock;

	/**
	 * Base sleep 10 s with at most 3 retries; start() returns without waiting for the connection.
	 */
	private void connectionCluster() {
		RetryPolicy retryPolicy = new ExponentialBackoffRetry(10000, 3);
		client = CuratorFrameworkFactory.newClient(zkHost, retryPolicy);
		client.start();
		logger.info("#connection zookeeper host:{" + zkHost + "}");
	}

	@Override
	public void startCronJob() {
		this.connectionCluster();
		super.startCronJob();
	}

	@Override
	public JobDetail getJobDetail(CronJob job) {
		JobBuilder jobBuilder = JobBuilder.newJob(job.getClass());
		jobBuilder.withIdentity(job.getJobName(), job.getGroupName());
		JobDetail jobDetail = jobBuilder.build();
		// Node creation and watch setup run on a new thread, so the returned JobDetail does not
		// wait for them; the lock keeps two nodes from creating the node at once.
		new Thread(() -> {
			lock.codeRunInlock("jobs", () -> {
				try {
					// clusterNote is prefixed without a separator, so it needs its own trailing
					// slash, e.g. /cron/ plus com.a.BJobmyjob.
					String node = clusterNote + job.getJobName();
					Stat stat = client.checkExists().forPath(node);
					// The first member here creates the node holding its current status JSON;
					// later members find it and only add their watch.
					if (Assert.isNull(stat)) {
						client.create().creatingParentsIfNeeded().forPath(node, jobStatus(job.status()));
					}
					jobStatusWatch(node);
				} catch (Exception e) {
					logger.info("#节点监听失败");
					e.printStackTrace();
				}
			});
		}).start();
		return jobDetail;
	}

	private byte[] jobStatus(CronJobStatus status) throws Exception {
		return JSON.toJSONString(status).getBytes("utf-8");
	}

	private CronJobStatus analysis(byte[] b) throws Exception {
		return JSON.parseObject(new String(b, "utf-8"), CronJobStatus.class);
	}

	/**
	 * Sets a watch by reading the node; the next event on it calls process, which reads the latest
	 * data and dispatches by the job name stored in it.
	 */
	private void jobStatusWatch(final String node) {
		try {
			client.getData().usingWatcher(new CuratorWatcher() {

				@Override
				public void process(WatchedEvent event) throws Exception {
					try {
						// Reads the current node data without a watcher; the watch is set again by the
						// recursive call in finally.
						byte[] data = client.getData().forPath(event.getPath());
						CronJobStatus status = analysis(data);
						CronJob job = getCronJob(status.getName());
						if (!Assert.isNull(job)) {
							// Only the four command values act; the states RUNING and PAUSING fall
							// to default and are ignored.
							switch (status.getStatus()) {
							case DO_RUNING:
								job.jobResume();
								break;
							case CRON_CHANGE:
								// createTrigger stores the new cron on the job before the
								// reschedule, and an invalid cron throws here on every member.
								job.jobReschedule(createTrigger(job, status.getCron()));
								break;
							case DO_PAUSING:
								job.jobPause();
								break;
							case DO_RUNING_NOW:
								job.jobRunRigthNow();
								break;
							default:
								break;
							}
						}
					} finally {
						// watchers fire once, so register again, also after a failed command
						jobStatusWatch(node);
					}
				}
			}).forPath(node);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes DO_PAUSING along with the job's other status fields; the pause itself happens in the
	 * watcher, and a failed write is only printed.
	 */
	@Override
	public void pauseJob(String jobName) {
		CronJob job = getCronJob(jobName);
		if (!Assert.isNull(job)) {
			String node = clusterNote + job.getJobName();
			CronJobStatus st = job.status();
			st.setStatus(JobStatus.DO_PAUSING);
			try {
				client.setData().forPath(node, jobStatus(st));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void resumeJob(String jobName) {
		CronJob job = getCronJob(jobName);
		if (!Assert.isNull(job)) {
			String node = clusterNote + job.getJobName();
			CronJobStatus st = job.status();
			st.setStatus(JobStatus.DO_RUNING);
			try {
				client.setData().forPath(node, jobStatus(st));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The cron is not validated before the write; each member parses it when the CRON_CHANGE event
	 * arrives.
	 */
	@Override
	public void rescheduleJob(String jobName, String cron) {
		CronJob job = getCronJob(jobName);
		if (!Assert.isNull(job)) {
			String node = clusterNote + job.getJobName();
			CronJobStatus st = job.status();
			st.setStatus(JobStatus.CRON_CHANGE);
			st.setCron(cron);
			try {
				client.setData().forPath(node, jobStatus(st));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void runJobRigthNow(String jobName) {
		CronJob job = getCronJob(jobName);
		if (!Assert.isNull(job)) {
			String node = clusterNote + job.getJobName();
			CronJobStatus st = job.status();
			st.setStatus(JobStatus.DO_RUNING_NOW);
			try {
				client.setData().forPath(node, jobStatus(st));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public DistributedLock getLock() {
		return lock;
	}

	public void setLock(DistributedLock lock) {
		this.lock = lock;
	}

	public String getZkHost() {
		return zkHost;
	}

	public void setZkHost(String zkHost) {
		this.zkHost = zkHost;
	}

	public String getClusterNote() {
		return clusterNote;
	}

	public void setClusterNote(String clusterNote) {
		this.clusterNote = clusterNote;
	}

}
