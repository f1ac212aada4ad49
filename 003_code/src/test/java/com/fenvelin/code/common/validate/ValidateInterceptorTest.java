/*
 * Calls an AOP-proxied Api through a context that holds ValidateInterceptor. It checks which
 * @ValidateParam bounds let a call through and which throw BusinessException, carrying either the
 * declared message or the default one.
 */
package com.fenvelin.code.common.validate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fenvelin.code.base.BusinessException;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

class ValidateInterceptorTest {

	@EnableAspectJAutoProxy
	static class Config {
	}

	/**
	 * Registered as a bean alongside the interceptor, so calls go through the proxy and are
	 * checked before the method body runs.
	 */
	public static class Api {
		@Validateable
		public String call(@ValidateParam(min = 2, max = 4, regular = "[a-z]+", message = "名称错误") String name,
				@ValidateParam(min = 1, max = 10) Integer n) {
			return name + n;
		}

		@Validateable
		public String tag(@ValidateParam(max = 3) String tag) {
			return "tag " + tag;
		}
	}

	@Test
	void refusesFailingArgumentsAndRunsPassingCall() {
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(Config.class, ValidateInterceptor.class, Api.class)) {
			Api api = ctx.getBean(Api.class);
			assertThat(api.call("ab", 1)).isEqualTo("ab1");
			assertThat(api.call("abcd", 10)).isEqualTo("abcd10");
			// a missing value counts as 0: refused by a min of 1 or more (below), let through by the default min
			assertThat(api.tag(null)).isEqualTo("tag null");
			// Length bounds are inclusive: "ab" and "abcd" pass while "a" and "abcde" fail; "ab1"
			// fails the regular expression, and null counts as 0, below min 2.
			for (String bad : new String[] { "a", "abcde", "ab1", null }) {
				assertThatThrownBy(() -> api.call(bad, 1)).isInstanceOf(BusinessException.class).hasMessage("名称错误");
			}
			for (Integer bad : new Integer[] { 0, 11, null }) {
				// 0 and 11 lie just outside 1..10, and null counts as 0; with no message set, the
				// failure carries the default "参数错误".
				assertThatThrownBy(() -> api.call("ab", bad)).isInstanceOf(BusinessException.class).hasMessage("参数错误");
			}
		}
	}
}
