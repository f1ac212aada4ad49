/*
 * Runs CommonSmsService against a local SMS platform stub and reads back the template calls the
 * stub received. The bean has a test number and a white list. The synchronous sends are checked
 * for which mobile number arrives. The asynchronous send is checked for running on a thread other
 * than the test's, as recorded by the ThreadSmsService subclass. arrived polls the stub and
 * verifies the signature of the call it finds.
 */
package com.fenvelin.code.common.sms;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenvelin.code.task.TaskInterceptor;
import com.fenvelin.stubs.sms.SmsPlatformStub;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig(CommonSmsServiceTest.Config.class)
class CommonSmsServiceTest {

	/**
	 * Started during class initialisation, before the Spring config reads its port; port 0 lets
	 * the system choose a free one.
	 */
	static final SmsPlatformStub STUB = start();

	/**
	 * volatile because it is written on the thread running the send and read on the test thread.
	 */
	static volatile Thread sendThread;

	@Configuration
	@EnableAspectJAutoProxy
	static class Config {
		@Bean
		TaskInterceptor taskInterceptor() {
			return new TaskInterceptor();
		}

		@Bean
		CommonSmsService smsService() {
			CommonSmsService sms = new ThreadSmsService();
			sms.setSend(false);
			sms.setTestMsisdn("13700000000");
			sms.setMsisdnWhite("13800000000,13900000000");
			sms.setRemoteHost("http://127.0.0.1:" + STUB.port());
			return sms;
		}
	}

	/** Notes the thread a send runs on. */
	static class ThreadSmsService extends CommonSmsService {
		@Override
		public boolean sendAble() {
			sendThread = Thread.currentThread();
			return super.sendAble();
		}
	}

	@Autowired
	CommonSmsService sms;

	/**
	 * Wraps the IOException because a static field initialiser cannot throw a checked exception.
	 */
	static SmsPlatformStub start() {
		try {
			return new SmsPlatformStub(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@AfterAll
	static void stop() {
		STUB.stop();
	}

	static Map<String, String> arrived(String code) throws InterruptedException {
		// Polls every 50 ms for up to 30 seconds, rescanning every call seen so far on each pass.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			for (Map<String, String> call : STUB.templateCalls()) {
				if (code.equals(call.get("code"))) {
					// The sign must equal the URL-safe Base64 of the MD5 of the call's timestamp
					// followed by the key string.
					assertThat(call.get("fenvelin_sign")).isEqualTo(
							Base64.encodeBase64URLSafeString(DigestUtils.md5(call.get("fenvelin_timestamp") + "CHANGE_ME_SIGN_KEY")));
					return call;
				}
			}
		}
		throw new AssertionError("no template call with code " + code);
	}

	@Test
	void synchSendReplacesNumbersOutsideWhiteList() throws Exception {
		// 13500000000 is outside the white list and 13900000000 is inside it: the first arrives as
		// the test number 13700000000 and the second unchanged; the params array arrives
		// comma-joined, so {"A","12"} becomes "A,12".
		assertThat(sms.synchSend(new String[] {"A", "12"}, "13500000000", "00000004")).isTrue();
		assertThat(sms.synchSend(new String[] {"B"}, "13900000000", "00000038")).isTrue();
		assertThat(arrived("00000004")).containsEntry("mobile", "13700000000").containsEntry("content", "A,12");
		assertThat(arrived("00000038")).containsEntry("mobile", "13900000000").containsEntry("content", "B");
	}

	@Test
	void asynchSendRunsLaterOnTaskPool() throws Exception {
		sms.asynchSend(new String[] {"C", "D"}, "13800000000", "00000025");
		assertThat(arrived("00000025")).containsEntry("mobile", "13800000000").containsEntry("content", "C,D");
		// Shows that the send left the caller's thread; arrived is awaited first, so the send has
		// happened before sendThread is read.
		assertThat(sendThread).isNotNull().isNotSameAs(Thread.currentThread());
	}
}
