/*
 * Tests delivery of messages to @MQCall methods through FenvelinMessageReceiver on /mq/callback. A
 * posted GeneralMessageBean names a call and a data map. The receiver invokes the matching @MQCall
 * method, matching data entries to parameters by name, as the missing "memo" case shows. The first
 * test goes through the MessagePushServer stub, which checks the sender's sign and posts to the
 * callback on its own thread. The other tests post straight to the callback. Ledger is an
 * interface-proxied bean, showing that the annotation is found on the proxy's target.
 */
package com.fenvelin.code.spring.plus.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.spring.plus.PlusService;
import com.fenvelin.code.spring.plus.converter.ResultBeanConverterPlus;
import com.fenvelin.code.spring.plus.message.base.WorkingPlatform;
import com.fenvelin.code.spring.plus.message.bean.GeneralMessageBean;
import com.fenvelin.code.spring.plus.message.bind.MQCall;
import com.fenvelin.stubs.mq.MessagePushServer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.annotation.Bean;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT, properties = { "spring.mvc.pathmatch.matching-strategy=ant_path_matcher",
		"spring.main.allow-circular-references=true" })
class FenvelinMessageTest {

	@PlusService
	static class Service implements WebMvcConfigurer {
		@Override
		public void addReturnValueHandlers(List<HandlerMethodReturnValueHandler> handlers) {
			handlers.add(new ResultBeanConverterPlus());
		}

		@Bean
		FenvelinMessageReceiver fenvelinMessageReceiver() {
			// This path must equal the one in the push server's callback URL and in post.
			return new FenvelinMessageReceiver("/mq/callback", WorkingPlatform.SPRING_BOOT.getShow());
		}

		@Bean
		Wallet wallet() {
			return new Wallet();
		}

		@Bean
		Ledger ledger() {
			// ProxyFactory on an object with an interface makes a JDK interface proxy, so the
			// bean's class carries no @MQCall. The third test shows the call still reaches
			// LedgerImpl.book.
			return (Ledger) new ProxyFactory(new LedgerImpl()).getProxy();
		}
	}

	static class Wallet {
		/**
		 * A blocking queue, because in the first test the call arrives on another thread, and poll
		 * with a timeout waits for it.
		 */
		final BlockingQueue<String> released = new LinkedBlockingQueue<>();

		@MQCall(name = "release")
		public void release(String user, int amount) {
			released.add(user + ":" + amount);
		}
	}

	interface Ledger {
		void book(String user, String memo);
	}

	static class LedgerImpl implements Ledger {
		/**
		 * Static because the bean is a proxy, through which the test cannot reach an instance
		 * field.
		 */
		static final BlockingQueue<String> booked = new LinkedBlockingQueue<>();

		@MQCall(name = "book")
		public void book(String user, String memo) {
			// memo is null when the data map has no "memo" entry.
			booked.add(memo == null ? user : user + ":" + memo);
		}
	}

	@Autowired
	TestRestTemplate rest;

	@Autowired
	Wallet wallet;

	@LocalServerPort
	int port;

	@Test
	void sentMessageReachesTheMQCallMethod() throws Exception {
		String callback = "http://127.0.0.1:" + port + "/mq/callback";
		// Port 0 picks a free port. The password "pw" must equal the sender's, or the stub answers
		// 403. TAG_WALLET routes to this service's callback.
		try (MessagePushServer mq = new MessagePushServer(0, "pw", Map.of("TAG_WALLET", callback))) {
			String status = new FenvelinMessageSender("http://127.0.0.1:" + mq.port() + "/push", "pw")
					.sendToQuene("TAG_WALLET", message("release", "u1", "10000"));
			// The sender's status starts with the tag and " push status ", followed by the stub's
			// JSON answer.
			assertTrue(status.startsWith("TAG_WALLET push status {\"success\":true"), status);
			// The stub delivers after it has answered, so this waits up to 60 seconds.
			assertEquals("u1:10000", wallet.released.poll(60, TimeUnit.SECONDS));
		}
	}

	@Test
	void callbackAnswersAResultBean() {
		Map<?, ?> failed = post(message("release", "u3", "many"));
		assertEquals("200000", failed.get("rcode"));
		assertEquals("操作失败", failed.get("rdesc"));
		// An unknown call name is answered as plain success without rdata, and no method runs.
		assertEquals(Map.of("rcode", "000000", "rdesc", "操作成功"), post(message("unknown", "u4", "1")));
		// This also shows that the failed "many" message added nothing.
		assertNull(wallet.released.poll());
	}

	@Test
	void interfaceProxiedBeanGetsAMissingParameterAsNull() {
		GeneralMessageBean m = new GeneralMessageBean();
		m.setCall("book");
		m.setData(Map.of("user", "u5"));
		assertEquals("000000", post(m).get("rcode"));
		assertEquals("u5", LedgerImpl.booked.poll());
	}

	static GeneralMessageBean message(String call, String user, String amount) {
		GeneralMessageBean m = new GeneralMessageBean();
		m.setCall(call);
		m.setData(Map.of("user", user, "amount", amount));
		return m;
	}

	Map<?, ?> post(GeneralMessageBean m) {
		// The JSON goes in as the {b} template variable so RestTemplate encodes it. The request
		// has no body, so id, key and body all travel on the query string, and id and key are
		// fixed values.
		return rest.postForObject("/mq/callback?id=1&key=k&body={b}", null, Map.class, JSON.toJSONString(m));
	}
}
