/*
 * Checks PlatformSmsService's send, balance, status and keyword queries against an SMS platform
 * stub. @BeforeAll registers one account and a forbidden word on the stub. It then gets SmsConfig
 * to load a copy of sms/sms.xml whose addresses point at the stub's port. The send test compares
 * the balance and the send count around one send and finds that send in the status list. Another
 * test swaps the account's password and then restores it.
 */
package com.fenvelin.code.common.sms;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenvelin.code.common.sms.config.ReturnSmsBalance;
import com.fenvelin.code.common.sms.config.ReturnSmsSend;
import com.fenvelin.code.common.sms.config.SmsConfig;
import com.fenvelin.stubs.sms.SmsPlatformStub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlatformSmsServiceTest {

	/**
	 * Shared by all tests and changed by wrongPasswordGetsErrorReply, which puts the original
	 * account back in its finally block.
	 */
	static SmsPlatformStub stub;

	final PlatformSmsService sms = new PlatformSmsService();

	@BeforeAll
	static void start() throws Exception {
		stub = new SmsPlatformStub(0);
		stub.addAccount("1", "backend", "backend", 10);
		stub.addForbiddenWords("赌博");
		// SmsConfig reads sms/sms.xml once: give it the shipped file pointed at this stand-in's port
		Path xml = Path.of(PlatformSmsServiceTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("sms/sms.xml");
		// Read from the classpath before the copy is written next to the test classes.
		String shipped = new String(PlatformSmsServiceTest.class.getResourceAsStream("/sms/sms.xml").readAllBytes(), StandardCharsets.UTF_8);
		Files.createDirectories(xml.getParent());
		Files.writeString(xml, shipped.replaceAll("127\\.0\\.0\\.1:\\d+", "127.0.0.1:" + stub.port()));
		try {
			// Touching SOURCE makes SmsConfig load while the copy exists; the "default" entry must
			// be there, since every test looks it up.
			assertThat(SmsConfig.SOURCE).containsKey("default");
		} finally {
			Files.delete(xml);
		}
	}

	@AfterAll
	static void stop() {
		stub.stop();
	}

	@Test
	void sendLowersBalanceAndIsReportedOnStatusAddress() {
		ReturnSmsBalance before = sms.queryMsgBanlance("default");
		ReturnSmsSend sent = sms.send("default", "13800000000", "验证码 1234");
		ReturnSmsBalance after = sms.queryMsgBanlance("default");
		assertThat(sent.getReturnstatus()).isEqualTo("Success");
		// One send costs one unit: if overage is 10 before, it must be 9 after, and the send's own
		// remainpoint must report the same 9.
		assertThat(Integer.parseInt(after.getOverage())).isEqualTo(Integer.parseInt(before.getOverage()) - 1)
				.isEqualTo(Integer.parseInt(sent.getRemainpoint()));
		assertThat(Integer.parseInt(after.getSendTotal())).isEqualTo(Integer.parseInt(before.getSendTotal()) + 1);
		// The entry is matched by the task id that send returned, together with the mobile number
		// and the status value the stub reports.
		assertThat(sms.queryMsgStatus("default").getStatusbox()).anySatisfy(s -> {
			assertThat(s.getTaskid()).isEqualTo(sent.getTaskID());
			assertThat(s.getMobile()).isEqualTo("13800000000");
			assertThat(s.getStatus()).isEqualTo("10");
		});
	}

	@Test
	void keywordCheckFindsForbiddenWord() {
		assertThat(sms.queryMsgKeyword("default", "网上赌博").getMessage()).contains("赌博");
		assertThat(sms.queryMsgKeyword("default", "预订成功").getReturnstatus()).isEqualTo("Success");
	}

	@Test
	void wrongPasswordGetsErrorReply() {
		// Changes the stub's password for the account, so the credentials the service sends no
		// longer match.
		stub.addAccount("1", "backend", "changed", 10);
		try {
			assertThat(sms.queryMsgBanlance("default").getReturnstatus()).isEqualTo("Faild");
			assertThat(sms.queryMsgStatus("default").getErrorstatus().getRemark()).isEqualTo("用户名或密码错误");
		} finally {
			stub.addAccount("1", "backend", "backend", 10);
		}
	}
}
