/*
 * Test listener that either queues each LogMessage it receives or throws on every one, plus a
 * factory for a consumer that uses the same ak/sk keys the tests give the service.
 */
package com.fenvelin.code.common.message;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenvelin.code.common.message.general.LogMessage;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Listener for tests: keeps what it receives; with fail set, onMessage throws. */
public class RecordingListener extends ONSMessageListener<LogMessage> {

	/**
	 * Unbounded queue, filled on the consumer's thread and drained by next() on the test thread.
	 */
	private final BlockingQueue<LogMessage> got = new LinkedBlockingQueue<>();
	private final boolean fail;

	public RecordingListener(String topic, String consumerId, boolean fail) {
		super(topic, consumerId);
		this.fail = fail;
	}

	@Override
	public void onMessage(LogMessage mess) {
		if (fail)
			throw new IllegalStateException("listener failed");
		got.add(mess);
	}

	@Override
	public Class<LogMessage> msgType() {
		return LogMessage.class;
	}

	public LogMessage next() throws InterruptedException {
		// Waits up to 60 seconds; on timeout the assertion fails with the topic info instead of
		// returning null.
		LogMessage m = got.poll(60, TimeUnit.SECONDS);
		assertNotNull(m, "no message on " + topicInfo());
		return m;
	}

	/**
	 * The returned consumer is not started: its initConsumer must still be called, as the test
	 * config does through the bean init method.
	 */
	public static ONSMessageConsumer consumer(ONSMessageListener<?>... listeners) {
		ONSMessageConsumer consumer = new ONSMessageConsumer();
		consumer.setAccesskey("ak");
		consumer.setSecretKey("sk");
		consumer.setListeners(Arrays.asList(listeners));
		return consumer;
	}
}
