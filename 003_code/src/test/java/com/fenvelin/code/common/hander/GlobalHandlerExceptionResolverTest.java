/*
 * Drives GlobalHandlerExceptionResolver through standalone MockMvc with one BaseController and one
 * plain controller. The JSON answer and the error-page answer are both checked, as is which
 * exceptions reach the saver callback.
 */
package com.fenvelin.code.common.hander;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import com.fenvelin.code.base.BaseController;
import com.fenvelin.code.base.BusinessException;
import com.fenvelin.code.common.view.RespEnum;
import com.fenvelin.code.entity.ExceptionLoggerEntity;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;

class GlobalHandlerExceptionResolverTest {

	@Controller
	static class Api extends BaseController {
		@GetMapping("/api")
		String api(String biz) {
			// Any value of biz, even empty, chooses the BusinessException. With no biz parameter
			// the handler throws IllegalStateException.
			throw biz != null ? new BusinessException("300000", "重复") : new IllegalStateException("boom");
		}
	}

	@Controller
	static class Page {
		@GetMapping("/page")
		String page() {
			throw new IllegalStateException("bad");
		}
	}

	@Test
	void answersJsonForBaseControllerAndErrorPageOtherwise() throws Exception {
		List<Object> saved = new ArrayList<>();
		// Every saved record lands in this list, so the test can count and inspect them.
		GlobalHandlerExceptionResolver resolver = new GlobalHandlerExceptionResolver(saved::add);
		// The view name that non-BaseController handlers are resolved to.
		resolver.setErrorPage("error");
		MockMvc mvc = MockMvcBuilders.standaloneSetup(new Api(), new Page()).setHandlerExceptionResolvers(resolver).build();

		// The BusinessException's code and message come back as rcode and rdesc, in UTF-8 JSON.
		mvc.perform(get("/api").param("biz", "1")).andExpect(content().contentType("application/json;charset=utf-8"))
				.andExpect(jsonPath("$.rcode").value("300000")).andExpect(jsonPath("$.rdesc").value("重复"));
		// Still empty after the business error, so a BusinessException is not saved.
		assertThat(saved).isEmpty();
		// Any other exception gives rcode 200000, with the generic EXCPTION description as rdata.
		mvc.perform(get("/api")).andExpect(jsonPath("$.rcode").value("200000"))
				.andExpect(jsonPath("$.rdata").value(RespEnum.EXCPTION.getRdesc()));
		// The plain controller gets the "error" view, with the exception message in the model as
		// "message".
		mvc.perform(get("/page").param("x", "1")).andExpect(view().name("error")).andExpect(model().attribute("message", "bad"));
		// Both unexpected exceptions are saved in order. A request without parameters records
		// params as "", and ?x=1 records "x=1".
		assertThat(saved).hasOnlyElementsOfType(ExceptionLoggerEntity.class).extracting("uri", "params")
				.containsExactly(tuple("/api", ""), tuple("/page", "x=1"));
		assertThat(saved).extracting("exception").asString().contains("boom", "bad");
	}
}
