/*
 * Boots a PlusService application with the two formatter beans and one controller, and sends
 * requests through MockMvc. The checks cover a date-only string and a date-time string bound to
 * Date, an empty string bound to null, and comma-separated text bound to a List.
 */
package com.fenvelin.code.spring.plus.config;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.fenvelin.code.spring.plus.PlusService;
import com.fenvelin.code.common.utils.StringUtil;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@SpringBootTest
@AutoConfigureMockMvc
class FormaterTest {

	/**
	 * PlusService excludes the data source auto-configuration, so this context needs no database.
	 */
	@PlusService
	@Import(Api.class)
	static class Service {
		@Bean
		StringToDateFormater stringToDateFormater() {
			return new StringToDateFormater();
		}

		@Bean
		StringToListFormater stringToListFormater() {
			return new StringToListFormater();
		}
	}

	@RestController
	static class Api {
		@GetMapping("/bind")
		String bind(@RequestParam Date day, @RequestParam(required = false) Date at, @RequestParam List<String> ids) {
			// Each date is printed with dateToString, a missing at as "null", and ids as its size
			// followed by the list.
			return StringUtil.dateToString(day) + "|" + (at == null ? null : StringUtil.dateToString(at)) + "|" + ids.size() + ids;
		}
	}

	@Autowired
	MockMvc mvc;

	@Test
	void requestParametersBindThroughTheFormaters() throws Exception {
		mvc.perform(get("/bind").param("day", "2020-01-02").param("at", "2020-01-02 03:04:05").param("ids", "a, b"))
				.andExpect(content().string("2020-01-02 00:00:00|2020-01-02 03:04:05|2[a,  b]"));
		mvc.perform(get("/bind").param("day", "2021-12-31").param("at", "").param("ids", "x"))
				.andExpect(content().string("2021-12-31 00:00:00|null|1[x]"));
	}
}
