package com.fenvelin.code.spring.plus.converter;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.fenvelin.code.base.view.ResultBean;
import com.fenvelin.code.base.view.ResultHtml;
import com.fenvelin.code.base.view.ResultText;
import com.fenvelin.code.spring.plus.PlusService;
import com.fenvelin.code.spring.plus.base.web.bind.Web;
import com.fenvelin.code.spring.plus.base.web.bind.WebRest;
import com.fenvelin.code.spring.plus.interceptor.FrameRequestHeaderInterceptor;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootTest
@AutoConfigureMockMvc
class ConverterTest {

	@PlusService
	@Import({ Api.class, WebApi.class, WebMethodApi.class })
	static class Service implements WebMvcConfigurer {
		// With the handler added below, this gives the first test's bodies: a ResultBean, a Map
		// and the results of the @Web/@WebRest methods come out as rcode/rdata/rdesc JSON, while a
		// String or a ResultText is written as it is.
		@Bean
		ResultBeanConverter resultBeanConverter() {
			return new ResultBeanConverter();
		}

		@Override
		public void addReturnValueHandlers(List<HandlerMethodReturnValueHandler> handlers) {
			// WebApi and WebMethodApi are @Controller classes without @ResponseBody; the test
			// still expects JSON from them, carried by the @WebRest and @Web marks.
			handlers.add(new ResultBeanConverterPlus());
		}
	}

	@RestController
	static class Api {
		/**
		 * One method answers both prefixes, so the second test can send the same value through the
		 * frame interceptor (/frame/) and past it (/api/).
		 */
		@GetMapping({ "/api/{kind}", "/frame/{kind}" })
		Object get(@PathVariable String kind) {
			switch (kind) {
			// 12345678901234567 is above 2^53 (9007199254740992). On frame requests the rpc test
			// expects it as the string "12345678901234567"; elsewhere it stays a JSON number.
			case "bean": return new ResultBean<Long>().put(12345678901234567L);
			case "text": return new ResultText("hi");
			case "html": return new ResultHtml("<b>hi</b>");
			// The String already holds JSON text, and the first test expects it verbatim with an
			// application/json type.
			case "str": return "{\"a\":1}";
			// Any other kind, such as "other", falls through to this Map with the Long 7, which
			// frame requests turn into "7".
			default: return Map.of("n", 7L);
			}
		}
	}

	@Controller
	@WebRest
	static class WebApi {
		@GetMapping("/web")
		List<Integer> web() {
			return List.of(1, 2);
		}
	}

	@Controller
	static class WebMethodApi {
		@Web
		@GetMapping("/webm")
		Integer web() {
			return 3;
		}
	}

	/**
	 * This is the shared tail of every wrapped success body. Expected strings put the keys in the
	 * order rcode, rdata, rdesc, so a change in key order breaks them.
	 */
	static final String OK = "\"rdesc\":\"操作成功\"}";

	@Autowired
	MockMvc mvc;

	@Test
	void resultBeanConverterAndWebHandlerWriteTheServiceResponses() throws Exception {
		expect(mvc, "/api/bean", "application/json", "{\"rcode\":\"000000\",\"rdata\":12345678901234567," + OK);
		expect(mvc, "/api/str", "application/json", "{\"a\":1}");
		// A ResultText is written raw as text/plain, not wrapped.
		expect(mvc, "/api/text", "text/plain", "hi");
		expect(mvc, "/api/other", "application/json", "{\"rcode\":\"000000\",\"rdata\":{\"n\":7}," + OK);
		expect(mvc, "/web", "application/json", "{\"rcode\":\"000000\",\"rdata\":[1,2]," + OK);
		expect(mvc, "/webm", "application/json", "{\"rcode\":\"000000\",\"rdata\":3," + OK);
	}

	@Test
	void rpcConverterAppliesOnlyToFrameRequests() throws Exception {
		RpcConverterWithFrameRequestCheck rpc = new RpcConverterWithFrameRequestCheck();
		// The filter is set before the converter is handed to MockMvc, and it is what turns Long
		// values into strings in the frame cases.
		rpc.configSerializeFilter(List.of(new LongToStringSerializeFilter()));
		// standaloneSetup sees only this Api and this single converter, so none of the Boot
		// context's beans from the first test take part here.
		MockMvc m = MockMvcBuilders.standaloneSetup(new Api()).setMessageConverters(rpc)
				.addMappedInterceptors(new String[] { "/frame/**" }, new FrameRequestHeaderInterceptor()).build();
		expect(m, "/frame/bean", "application/json", "{\"rcode\":\"000000\",\"rdata\":\"12345678901234567\"," + OK);
		expect(m, "/frame/text", "text/plain", "hi");
		expect(m, "/frame/html", "text/html", "<b>hi</b>");
		expect(m, "/frame/other", "application/json", "{\"rcode\":\"000000\",\"rdata\":{\"n\":\"7\"}," + OK);
		// /api/ is outside the interceptor's mapping, so the long stays a number.
		expect(m, "/api/bean", "application/json", "{\"rcode\":\"000000\",\"rdata\":12345678901234567," + OK);
		// Without the frame interceptor, the converter serialises a ResultText as an ordinary
		// bean, giving {"text":"hi"} as JSON instead of text/plain.
		expect(m, "/api/text", "application/json", "{\"text\":\"hi\"}");
	}

	/**
	 * Appends ";charset=utf-8" to the content type and compares the body as an exact string, so
	 * spacing and key order must match.
	 */
	static void expect(MockMvc m, String url, String type, String body) throws Exception {
		m.perform(get(url)).andExpect(content().contentType(type + ";charset=utf-8")).andExpect(content().string(body));
	}
}
