/*
 * Checks the account interceptors. Each one reads a "token" from a header, parameter or cookie,
 * resolves it through Accounts, and either stores an Account as a request attribute for
 * @LoginRequired methods or fails the request with the configured business exception.
 * GlobalExceptionSlf4jResolver writes that exception as JSON. Three interceptors on three path
 * prefixes share one controller method, so only the token's source and the interceptor type differ
 * between cases.
 */
package com.fenvelin.code.spring.plus.interceptor.account;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvelin.code.base.exception.GeneralBusinessException;
import com.fenvelin.code.spring.plus.PlusService;
import com.fenvelin.code.spring.plus.hander.GlobalExceptionSlf4jResolver;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@SpringBootTest
@AutoConfigureMockMvc
class AccountInterceptorTest {

	/**
	 * Public with a public field. The first test expects userId to equal the token, so the
	 * interceptor fills this class from the JSON that getUserAccount returns.
	 */
	public static class Account extends AbstractUserAccount {
		public String userId;
	}

	/** u* are users, a* administrators, anything else unknown */
	static class Accounts implements AccountRequest {
		public AbstractUserAccount getAbstractUserAccount(String id) {
			// This always gives null. Accounts therefore come only from getUserAccount in these
			// tests.
			return null;
		}

		public JSONObject getUserAccount(String id) {
			// For example, "a1" gives ADMINISTRATOR, "u1" gives USER, and "x9" gives null, which
			// the second test expects to be refused.
			String role = id.startsWith("a") ? "ADMINISTRATOR" : id.startsWith("u") ? "USER" : null;
			// The JSON text uses single quotes, which fastjson's parser accepts.
			return role == null ? null : JSON.parseObject("{'userId':'" + id + "','roleNames':['" + role + "']}");
		}
	}

	@PlusService
	@Import(Api.class)
	static class Service implements WebMvcConfigurer {
		@Bean
		GlobalExceptionSlf4jResolver globalExceptionSlf4jResolver() {
			return new GlobalExceptionSlf4jResolver();
		}

		@Override
		public void addInterceptors(InterceptorRegistry registry) {
			// All three interceptors share this exception. Having no data, it yields the denied
			// body without an rdata key.
			GeneralBusinessException e = new GeneralBusinessException("400001", "login first");
			registry.addInterceptor(new GeneralAccountInterceptor("token", KeyLoadingFrom.HEADER, new Accounts(), e, Account.class))
					.addPathPatterns("/user/**");
			registry.addInterceptor(new GeneralAccountInterceptor("token", KeyLoadingFrom.PARAMETER, new Accounts(), e, Account.class))
					.addPathPatterns("/param/**");
			registry.addInterceptor(new GeneralSystemAccountInterceptor("token", KeyLoadingFrom.COOKIE, new Accounts(), e, Account.class))
					.addPathPatterns("/admin/**");
		}
	}

	@RestController
	static class Api {
		@LoginRequired
		@GetMapping({ "/user/me", "/param/me", "/admin/me" })
		String me(HttpServletRequest request) {
			// The interceptor stores the account under the Account class name, the key this cast
			// reads.
			return ((Account) request.getAttribute(Account.class.getName())).userId;
		}

		/**
		 * With request = false, the test expects "open" even without a token.
		 */
		@LoginRequired(request = false)
		@GetMapping("/user/open")
		String open() {
			return "open";
		}
	}

	@Autowired
	MockMvc mvc;

	@Test
	void loginRequiredMethodsGetTheAccount() throws Exception {
		expect(get("/user/me").header("token", "u1"), "u1");
		expect(get("/param/me").param("token", "u2"), "u2");
		expect(get("/admin/me").cookie(new Cookie("token", "a1")), "a1");
		expect(get("/user/open"), "open");
	}

	@Test
	void missingUnknownOrUnprivilegedAccountsAreRefused() throws Exception {
		String denied = "{\"rcode\":\"400001\",\"rdesc\":\"login first\"}";
		expect(get("/user/me"), denied);
		expect(get("/user/me").header("token", "x9"), denied);
		// The right token sent in a header is refused on /param/, because that interceptor reads
		// only the request parameter.
		expect(get("/param/me").header("token", "u1"), denied);
		expect(get("/admin/me").cookie(new Cookie("token", "u1")), denied);
		// A cookie with another name counts as no token.
		expect(get("/admin/me").cookie(new Cookie("other", "a1")), denied);
	}

	void expect(MockHttpServletRequestBuilder req, String body) throws Exception {
		mvc.perform(req).andExpect(content().string(body));
	}
}
