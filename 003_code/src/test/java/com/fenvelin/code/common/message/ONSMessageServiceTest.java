/*
 * Sends messages through ONSMessageService and checks what the registered listeners and the fail
 * handler receive from the shared stub broker. The Spring config builds the service from a topic
 * list, two RecordingListener beans and a consumer that holds both, with the consumer's
 * initConsumer run as the bean's init method. A passing listener queues what it gets. A throwing
 * listener's messages reach a fail handler that writes into the static FAILED queue, and the tests
 * wait on those queues. A last test only times how long the service's constructor takes.
 */
package com.fenvelin.code.common.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.fenvelin.code.common.message.ONSMessageService.ONSMessageType;
import com.fenvelin.code.common.message.general.LogMessage;
import com.fenvelin.stubs.ons.OnsServer;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig
class ONSMessageServiceTest {

	/**
	 * Static because the fail handler is built inside the Config class; each entry is {topic,
	 * message} as passed to fail, and failingListenerReachesFailHandler polls it for up to 60
	 * seconds.
	 */
	static final BlockingQueue<Object[]> FAILED = new LinkedBlockingQueue<>();

	@Configuration
	static class Config {
		@Bean
		ONSMessageService onsMessageService() {
			// Each topic in the list is paired with a producer id; the last argument "msg_"
			// matches the prefix of the topic names the tests expect, e.g. PAY_ORDER is received
			// on "msg_pay_order".
			return new ONSMessageService("[{topic:'msg_pay_order',producerId:'PID_msg'},{topic:'msg_create_diary',producerId:'PID_msg2'},"
					+ "{topic:'user_regist',producerId:'PID_msg3'}]", "ak", "sk", "msg_");
		}

		@Bean
		RecordingListener payListener() {
			return new RecordingListener("msg_pay_order", "CID_msg_pay", false);
		}

		@Bean
		RecordingListener failingListener() {
			RecordingListener l = new RecordingListener("msg_create_diary", "CID_msg_diary", true);
			l.setMessageFailhandler(new MessageFailhandler() {
				@Override
				public <T extends BusinessMessage> void fail(String topic, T mess) {
					FAILED.add(new Object[] { topic, mess });
				}
			});
			return l;
		}

		@Bean(initMethod = "initConsumer")
		ONSMessageConsumer consumer() {
			// Inside a @Configuration class these calls return the same singleton beans, so the
			// listeners the test autowires are the ones this consumer feeds.
			return RecordingListener.consumer(payListener(), failingListener());
		}
	}

	@Autowired
	ONSMessageService service;
	@Autowired
	RecordingListener payListener;

	@BeforeAll
	static void broker() throws Exception {
		// Only these two topics exist on the stub broker; msg_user_regist is not created, and the
		// first test checks that it stays absent after a send to it.
		OnsServer.shared().createTopic("msg_pay_order", "msg_create_diary");
	}

	static LogMessage message(String api) {
		LogMessage m = new LogMessage();
		m.setApi(api);
		m.setRespondTime(42);
		return m;
	}

	@Test
	void sendsToPrefixedTopicsWithProducer() throws Exception {
		// Sent first to a topic the broker lacks; the PAY_ORDER send after it must still go
		// through, and next() must return that /pay message.
		service.sendQuene(ONSMessageType.USER_REGIST, message("/dropped"));
		service.sendQuene(ONSMessageType.PAY_ORDER, message("/pay"), "paid");
		LogMessage got = payListener.next();
		assertEquals("/pay", got.getApi());
		assertEquals(42, got.getRespondTime());
		assertFalse(OnsServer.shared().hasTopic("msg_user_regist"));
	}

	@Test
	void failingListenerReachesFailHandler() throws Exception {
		service.sendQuene(ONSMessageType.CREATE_DIARY, message("/diary"));
		Object[] failed = FAILED.poll(60, TimeUnit.SECONDS);
		assertNotNull(failed);
		assertEquals("msg_create_diary", failed[0]);
		assertEquals("/diary", ((LogMessage) failed[1]).getApi());
	}

	@Test
	void topicWithoutProducerIdDoesNotBlockStart() {
		// assertTimeoutPreemptively runs the constructor on another thread and fails after 30
		// seconds, so a topic entry without producerId must not make construction wait that long.
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> new ONSMessageService("[{topic:'msg_pay_order'}]", "ak", "sk", "msg_"));
	}
}
