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

	public static class Api {
		@Validateable
		public String call(@ValidateParam(min = 2, max = 4, regular = "[a-z]+", message = "名称错误") String name,
				@ValidateParam(min = 1, max = 10) int n) {
			return name + n;
		}
	}

	@Test
	void refusesFailingArgumentsAndRunsPassingCall() {
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(Config.class, ValidateInterceptor.class, Api.class)) {
			Api api = ctx.getBean(Api.class);
			assertThat(api.call("ab", 1)).isEqualTo("ab1");
			assertThat(api.call("abcd", 10)).isEqualTo("abcd10");
			for (String bad : new String[] { "a", "abcde", "ab1" }) {
				assertThatThrownBy(() -> api.call(bad, 1)).isInstanceOf(BusinessException.class).hasMessage("名称错误");
			}
			for (int bad : new int[] { 0, 11 }) {
				assertThatThrownBy(() -> api.call("ab", bad)).isInstanceOf(BusinessException.class).hasMessage("参数错误");
			}
		}
	}
}
