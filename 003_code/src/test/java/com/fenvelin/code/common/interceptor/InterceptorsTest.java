/*
 * Each test runs one request at a time through a single interceptor: ExceptionInterceptor,
 * VisitLoggerInterceptor or StatisticsInterceptor. Each interceptor receives saved::add as its
 * saver, so what it hands on collects in saved. call() builds a fresh MockMvc for every request
 * around the REST and page controllers.
 */
package com.fenvelin.code.common.interceptor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.base.BusinessException;
import com.fenvelin.code.common.view.RespEnum;
import com.fenvelin.code.statistics.Statisticsable;
import com.fenvelin.code.statistics.Statisticsable.StatisticType;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.HandlerInterceptor;

class InterceptorsTest {

	/**
	 * JUnit creates a new instance for each test, so every test starts with an empty list.
	 */
	final List<Object> saved = new ArrayList<>();

	@RestController
	static class Rest {
		@GetMapping("/rest")
		String rest(String biz) {
			throw biz != null ? new BusinessException("300000", "重复") : new IllegalStateException("boom");
		}

		@Statisticsable(key = "shopId", type = StatisticType.SHOP_CASE)
		@GetMapping("/shop")
		String shop() {
			return "ok";
		}
	}

	@Controller
	static class Page {
		@GetMapping("/page")
		String page() {
			throw new IllegalStateException("bad");
		}
	}

	/** One request through the interceptor; the filter stands for the container taking a rethrown exception. */
	MockHttpServletResponse call(HandlerInterceptor i, MockHttpServletRequestBuilder req) throws Exception {
		// Swallows whatever the chain throws, so perform still returns a response whose body or
		// redirect can be read.
		MockMvc mvc = MockMvcBuilders.standaloneSetup(new Rest(), new Page()).addInterceptors(i).addFilter((q, s, c) -> {
			try {
				c.doFilter(q, s);
			} catch (Exception e) {
			}
		}).build();
		return mvc.perform(req).andReturn().getResponse();
	}

	@Test
	void exceptionInterceptorWritesJsonForRestAndRedirectsOthers() throws Exception {
		ExceptionInterceptor i = new ExceptionInterceptor(saved::add);
		// An unexpected exception on a REST handler gives rcode 200000, with the generic EXCPTION
		// description in rdata.
		assertThat(JSON.parseObject(call(i, get("/rest")).getContentAsString())).containsEntry("rcode", "200000")
				.containsEntry("rdata", RespEnum.EXCPTION.getRdesc());
		// A BusinessException's own message becomes rdesc.
		assertThat(JSON.parseObject(call(i, get("/rest").param("biz", "1")).getContentAsString())).containsEntry("rdesc", "重复");
		// A handler that is not REST is redirected to /error and gets no JSON.
		assertThat(call(i, get("/page")).getRedirectedUrl()).isEqualTo("/error");
		// The first saved record belongs to the first request, the IllegalStateException "boom" on
		// /rest.
		assertThat(saved.get(0)).extracting("uri").isEqualTo("/rest");
		assertThat(saved.get(0)).extracting("exception").asString().contains("boom");
	}

	@Test
	void visitLoggerHandsEntityOfEachRequest() throws Exception {
		// The ip is the first X-Forwarded-For entry. Params are the query string, "shopId=7".
		call(new VisitLoggerInterceptor(saved::add), get("/shop").param("shopId", "7").header("X-Forwarded-For", "10.1.2.3, 127.0.0.1"));
		// With no header the ip falls back to MockMvc's remote address 127.0.0.1. An empty query
		// gives "".
		call(new VisitLoggerInterceptor(saved::add), get("/page"));
		assertThat(saved).extracting("ip", "params", "uri").containsExactly(tuple("10.1.2.3", "shopId=7", "/shop"), tuple("127.0.0.1", "", "/page"));
		// Both timestamps are filled on every record.
		assertThat(saved).flatExtracting("ctime", "ftime").doesNotContainNull();
	}

	@Test
	void statisticsHandsKeyAndTypeOfAnnotatedHandler() throws Exception {
		StatisticsInterceptor i = new StatisticsInterceptor(saved::add);
		// The key is the value of the request parameter named in @Statisticsable: "shopId" gives
		// "7".
		call(i, get("/shop").param("shopId", "7"));
		// /page has no @Statisticsable, so it adds nothing, and exactly one record is expected.
		call(i, get("/page"));
		assertThat(saved).extracting("key", "type").containsExactly(tuple("7", StatisticType.SHOP_CASE));
	}
}
