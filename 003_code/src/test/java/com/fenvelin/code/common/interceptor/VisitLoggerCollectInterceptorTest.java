/*
 * Checks VisitLoggerCollectInterceptor in a full web MVC context. For each request it publishes a
 * LogMessage to the ONS topic log_log_collect on a stub broker. A RecordingListener consumer
 * subscribed to that topic lets each test take the next message and check its fields. Successful
 * requests and BusinessExceptions arrive typed "access", and other exceptions arrive typed
 * "exception".
 */
package com.fenvelin.code.common.interceptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.fenvelin.code.base.BusinessException;
import com.fenvelin.code.common.message.ONSMessageConsumer;
import com.fenvelin.code.common.message.ONSMessageService;
import com.fenvelin.code.common.message.RecordingListener;
import com.fenvelin.code.common.message.general.LogMessage;
import com.fenvelin.stubs.ons.OnsServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringJUnitWebConfig
class VisitLoggerCollectInterceptorTest {

	@Configuration
	@EnableWebMvc
	static class Config implements WebMvcConfigurer {
		@Bean
		ONSMessageService onsMessageService() {
			return new ONSMessageService("[{topic:'log_log_collect',producerId:'PID_log'}]", "ak", "sk", "log_");
		}

		@Bean
		RecordingListener logListener() {
			return new RecordingListener("log_log_collect", "CID_log", false);
		}

		/**
		 * initConsumer runs when the bean is created, so the subscription exists before any test
		 * request.
		 */
		@Bean(initMethod = "initConsumer")
		ONSMessageConsumer consumer() {
			return RecordingListener.consumer(logListener());
		}

		@Bean
		Api api() {
			return new Api();
		}

		@Override
		public void addInterceptors(InterceptorRegistry registry) {
			VisitLoggerCollectInterceptor interceptor = new VisitLoggerCollectInterceptor();
			// Inside this @Configuration class, onsMessageService() returns the singleton bean, so
			// the interceptor publishes through the same service the context holds.
			interceptor.setOnsMessageService(onsMessageService());
			registry.addInterceptor(interceptor);
		}
	}

	@RestController
	static class Api {
		@GetMapping("/ok")
		String ok() {
			return "ok";
		}

		@GetMapping("/fail")
		String fail() {
			throw new IllegalStateException("boom");
		}

		@GetMapping("/refused")
		String refused() {
			throw new BusinessException("refused");
		}
	}

	@Autowired
	RecordingListener logListener;
	MockMvc mvc;

	@BeforeAll
	static void broker() throws Exception {
		// Creates the topic on the shared stub broker once for the class.
		OnsServer.shared().createTopic("log_log_collect");
	}

	@BeforeEach
	void mvc(@Autowired WebApplicationContext context) {
		// Built on the whole context, so the interceptor registered in Config applies.
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	@Test
	void requestArrivesAsAccessLog() throws Exception {
		// The context path "/app" is not part of api, which is "/ok". It gives the project "app"
		// without its slash. arguments is the raw query string, and the ip is the remote address.
		mvc.perform(get("/app/ok?name=tv&page=2").contextPath("/app").with(r -> {
			r.setRemoteAddr("10.1.2.3");
			return r;
		}));
		LogMessage log = logListener.next();
		assertEquals("/ok", log.getApi());
		assertEquals("name=tv&page=2", log.getArguments());
		assertEquals("10.1.2.3", log.getRequestIp());
		assertEquals("app", log.getProject());
		assertEquals("access", log.getType());
	}

	@Test
	void failingHandlerArrivesAsExceptionLog() throws Exception {
		// No resolver handles the exception, so it leaves perform. It is still published with the
		// exception message as memo.
		assertThrows(Exception.class, () -> mvc.perform(get("/fail")));
		LogMessage log = logListener.next();
		assertEquals("/fail", log.getApi());
		assertEquals("exception", log.getType());
		assertEquals("boom", log.getMemo());
		// A BusinessException is logged as "access", not "exception", with its message as memo.
		assertThrows(Exception.class, () -> mvc.perform(get("/refused")));
		log = logListener.next();
		assertEquals("access", log.getType());
		assertEquals("refused", log.getMemo());
	}
}
