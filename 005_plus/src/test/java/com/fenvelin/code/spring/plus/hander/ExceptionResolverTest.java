/*
 * Checks how the module's HandlerExceptionResolver classes write exceptions as JSON bodies. The
 * first test runs a real server on a random port, with GlobalExceptionResolver as a bean and a
 * controller that throws a business exception. The second test calls four resolvers directly on
 * the same seven exceptions. For each exception, run reduces the response to "rcode rdesc rdata,
 * ", so one string compares a whole resolver's behaviour.
 */
package com.fenvelin.code.spring.plus.hander;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvelin.code.spring.plus.PlusService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvelin.code.base.exception.GeneralBusinessException;
import com.netflix.hystrix.exception.HystrixRuntimeException;
import com.netflix.hystrix.exception.HystrixRuntimeException.FailureType;
import feign.Request;
import feign.codec.DecodeException;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
class ExceptionResolverTest {

	@PlusService
	@Import(Api.class)
	static class Service {
		@Bean
		GlobalExceptionResolver globalExceptionResolver() {
			return new GlobalExceptionResolver();
		}
	}

	@RestController
	static class Api {
		@GetMapping("/fail")
		String fail() {
			// The arguments map to rcode "100001", rdesc "bad" and rdata "d" in the expected body.
			throw new GeneralBusinessException("100001", "bad", "d");
		}
	}

	@Autowired
	TestRestTemplate rest;

	@Test
	void serviceAnswersBusinessExceptionAsResultBean() {
		ResponseEntity<String> r = rest.getForEntity("/fail", String.class);
		assertEquals("{\"rcode\":\"100001\",\"rdata\":\"d\",\"rdesc\":\"bad\"}", r.getBody());
		// The header is lower-cased because the server may spell the charset in another case.
		assertEquals("application/json;charset=utf-8", r.getHeaders().getFirst("Content-Type").toLowerCase());
	}

	@Test
	void resolversMapEachExceptionKind() throws Exception {
		GeneralBusinessException gbe = new GeneralBusinessException("100001", "bad", "d");
		// A bare feign Request exists only as a constructor argument for DecodeException.
		Request req = Request.create(Request.HttpMethod.GET, "/", Map.of(), null, null, null);
		// The seven cases, in order: a direct business exception; Hystrix wrapping a business
		// exception, a timeout, and a plain runtime exception; a DecodeException with a business
		// cause and one without; and an unrelated exception. Every expected string follows this
		// order.
		Exception[] ex = { gbe, hystrix(new RuntimeException(gbe)), hystrix(new TimeoutException()), hystrix(new RuntimeException()),
				new DecodeException(500, "dec", req, gbe), new DecodeException(500, "dec", req), new IllegalStateException("boom") };
		// The first three resolvers agree on these two Hystrix cases: a timeout gives 900000 with
		// a fixed description, and the plain cause gives the Hystrix message "hx".
		String hystrix = "900000 请求超时 null, 900000 hx null, ";
		// In GlobalExceptionResolver, a DecodeException with a business cause keeps code and
		// description but loses its data. "boom" is replaced by a fixed system-error description.
		assertEquals("100001 bad d, 100001 bad d, " + hystrix + "100001 bad null, 900000 系统异常 null, 900000 系统异常 null, ",
				run(new GlobalExceptionResolver(), ex));
		// This differs from the line above only in the last case, where the true flag lets the
		// message "boom" through.
		assertEquals("100001 bad d, 100001 bad d, " + hystrix + "100001 bad null, 900000 系统异常 null, 900000 boom null, ",
				run(new GlobalExceptionSlf4jResolver(true), ex));
		// Here a Hystrix-wrapped business exception loses its data, and both DecodeExceptions
		// report their own message "dec" rather than the cause.
		assertEquals("100001 bad d, 100001 bad null, " + hystrix + "900000 dec null, 900000 dec null, 900000 boom null, ",
				run(new GlobalFormaterExceptionResolver("app"), ex));
		// Only the direct business exception keeps its code, and even it loses data. Every other
		// case gives 900000 with the outer exception's own message.
		assertEquals("100001 bad null, 900000 hx null, 900000 hx null, 900000 hx null, 900000 dec null, 900000 dec null, 900000 boom null, ",
				run(new GlobalRestExceptionResolver(), ex));
	}

	static HystrixRuntimeException hystrix(Exception cause) {
		// Wraps the cause with the message "hx", which some resolvers echo. The command class and
		// fallback are left null.
		return new HystrixRuntimeException(FailureType.COMMAND_EXCEPTION, null, "hx", cause, null);
	}

	static String run(HandlerExceptionResolver resolver, Exception... ex) throws Exception {
		String out = "";
		for (Exception e : ex) {
			MockHttpServletResponse resp = new MockHttpServletResponse();
			// handled, with no view: null would make Spring raise the exception again
			ModelAndView handled = resolver.resolveException(new MockHttpServletRequest(), resp, null, e);
			// The resolver's class name is the assertion message, so a failure names the resolver.
			assertTrue(handled != null && handled.isEmpty(), resolver.getClass().getSimpleName());
			assertEquals("application/json;charset=utf-8", resp.getContentType());
			JSONObject j = JSON.parseObject(resp.getContentAsString());
			// getString gives null for an absent key, which shows as "null" in the summary.
			out += j.getString("rcode") + " " + j.getString("rdesc") + " " + j.getString("rdata") + ", ";
		}
		return out;
	}
}
