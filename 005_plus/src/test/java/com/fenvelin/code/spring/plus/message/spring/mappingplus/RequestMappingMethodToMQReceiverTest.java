/*
 * Checks RequestMappingMethodToMQReceiver. The request passes a MappingPlusMessageBean as JSON in
 * its body parameter. That bean names a class, a method and parameter type names, and the receiver
 * calls the method on the OrderJobs bean only if it carries @MQRun. The test reads the autowired
 * bean's list, so the call must reach that same instance.
 */
package com.fenvelin.code.spring.plus.message.spring.mappingplus;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.fenvelin.code.spring.plus.PlusService;
import com.alibaba.fastjson.JSON;
import com.fenvelin.code.spring.plus.message.spring.bind.MQRun;
import com.fenvelin.code.spring.plus.message.spring.mappingplus.bean.MappingPlusMessageBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class RequestMappingMethodToMQReceiverTest {

	@PlusService
	@Import(RequestMappingMethodToMQReceiver.class)
	static class Service {
		@Bean
		OrderJobs orderJobs() {
			return new OrderJobs();
		}
	}

	@Autowired
	MockMvc mvc;

	@Autowired
	OrderJobs jobs;

	@Test
	void postedMessageCallsTheMQRunMethod() throws Exception {
		send("close", "o1", "3").andExpect(content().string("{\"rcode\":\"000000\",\"rdesc\":\"操作成功\"}"));
		assertEquals(List.of("o1:3"), jobs.closed);
	}

	@Test
	void methodWithoutMQRunIsRefused() {
		// The refusal is not written as a response. It escapes perform as an exception whose root
		// cause is an IllegalArgumentException.
		assertThatThrownBy(() -> send("reopen", "o2", "1")).hasRootCauseInstanceOf(IllegalArgumentException.class)
				.hasStackTraceContaining("not annotated with @MQRun");
		// reopen would have added "o2", so its absence shows the method never ran.
		assertThat(jobs.closed).doesNotContain("o2");
	}

	ResultActions send(String method, String... param) throws Exception {
		MappingPlusMessageBean m = new MappingPlusMessageBean();
		m.setClassName(OrderJobs.class.getName());
		m.setMethodName(method);
		// Types are given by name, "int" for the primitive. The string parameters are converted,
		// so "o1", "3" give "o1:3".
		m.setParamTypes(new String[] { "java.lang.String", "int" });
		m.setParam(param);
		return mvc.perform(post("/zw/request/mapping/method/to/mq/receive").param("id", "1").param("body", JSON.toJSONString(m)));
	}
}

/**
 * A package-private top-level class, whose list the test reads directly.
 */
class OrderJobs {
	final List<String> closed = new ArrayList<>();

	@MQRun
	public void close(String order, int reason) {
		closed.add(order + ":" + reason);
	}

	public void reopen(String order, int reason) {
		closed.add(order);
	}
}
