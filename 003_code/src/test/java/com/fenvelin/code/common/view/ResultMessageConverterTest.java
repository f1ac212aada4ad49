/*
 * Checks that ResultMessageConverter writes both a ResultBean and a plain String as text/plain in
 * UTF-8, with the bean as JSON. It also checks that both ResultBean classes mark null or empty
 * data with DATA_IS_NOT_EXIST's description and any other data with OK's.
 */
package com.fenvelin.code.common.view;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

class ResultMessageConverterTest {

	@RestController
	static class Api {
		@GetMapping("/bean")
		com.fenvelin.code.base.ResultBean bean() {
			return new com.fenvelin.code.base.ResultBean("数据");
		}

		@GetMapping("/text")
		String text() {
			return "纯文本";
		}
	}

	@Test
	void writesResultBeanAsJsonAndStringAsIs() throws Exception {
		// Standalone MockMvc with this converter as the only one, so the bodies of both endpoints
		// must go through it.
		MockMvc mvc = MockMvcBuilders.standaloneSetup(new Api()).setMessageConverters(new ResultMessageConverter()).build();
		// The JSON has rcode 000000 and the data under rdata, yet the content type stays
		// text/plain.
		mvc.perform(get("/bean")).andExpect(content().contentType("text/plain;charset=utf-8"))
				.andExpect(jsonPath("$.rcode").value("000000")).andExpect(jsonPath("$.rdata").value("数据"));
		mvc.perform(get("/text")).andExpect(content().contentType("text/plain;charset=utf-8")).andExpect(content().string("纯文本"));
	}

	@Test
	void putMarksNullOrEmptyDataNotExist() {
		String none = RespEnum.DATA_IS_NOT_EXIST.getRdesc();
		for (Object data : new Object[] { null, Collections.emptyList() }) {
			ResultBean view = new ResultBean().put(data);
			assertThat(view.getRcode()).isEqualTo(RespEnum.DATA_IS_NOT_EXIST.getRcode());
			assertThat(view.getRdesc()).isEqualTo(none);
			// The base ResultBean applies the same rule as the view one.
			assertThat(new com.fenvelin.code.base.ResultBean().put(data).getRdesc()).isEqualTo(none);
		}
		// A non-empty list counts as data and gets OK's description.
		assertThat(new ResultBean().put(List.of(1)).getRdesc()).isEqualTo(RespEnum.OK.getRdesc());
		assertThat(new com.fenvelin.code.base.ResultBean().put("x").getRdesc()).isEqualTo(RespEnum.OK.getRdesc());
	}
}
