package com.fenvelin.code.common.view;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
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
		MockMvc mvc = MockMvcBuilders.standaloneSetup(new Api()).setMessageConverters(new ResultMessageConverter()).build();
		MockHttpServletResponse bean = mvc.perform(get("/bean")).andReturn().getResponse();
		MockHttpServletResponse text = mvc.perform(get("/text")).andReturn().getResponse();
		assertThat(bean.getContentType()).isEqualTo(text.getContentType()).isEqualTo("text/plain;charset=utf-8");
		JSONObject json = JSON.parseObject(new String(bean.getContentAsByteArray(), StandardCharsets.UTF_8));
		assertThat(json.getString("rcode")).isEqualTo("000000");
		assertThat(json.getString("rdata")).isEqualTo("数据");
		assertThat(new String(text.getContentAsByteArray(), StandardCharsets.UTF_8)).isEqualTo("纯文本");
	}

	@Test
	void putMarksNullOrEmptyDataNotExist() {
		String none = RespEnum.DATA_IS_NOT_EXIST.getRdesc();
		for (Object data : new Object[] { null, Collections.emptyList() }) {
			ResultBean view = new ResultBean().put(data);
			assertThat(view.getRcode()).isEqualTo(RespEnum.DATA_IS_NOT_EXIST.getRcode());
			assertThat(view.getRdesc()).isEqualTo(none);
			assertThat(new com.fenvelin.code.base.ResultBean().put(data).getRdesc()).isEqualTo(none);
		}
		assertThat(new ResultBean().put(List.of(1)).getRdesc()).isEqualTo(RespEnum.OK.getRdesc());
		assertThat(new com.fenvelin.code.base.ResultBean().put("x").getRdesc()).isEqualTo(RespEnum.OK.getRdesc());
	}
}
