/*
 * Checks that MessageService.createBussMessage sends a form POST to the service URL later rather
 * than during the call. AspectJ proxying and TaskInterceptor are registered alongside it.
 * HttpUtilTest's local server records each request as a line in its seen queue. The test polls
 * that queue and checks the method, path, content type and fields.
 */
package com.fenvelin.code.common.message;

import static org.assertj.core.api.Assertions.assertThat;

import com.fenvelin.code.common.utils.HttpUtilTest;
import com.fenvelin.code.task.TaskInterceptor;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

class MessageServiceTest {

	@EnableAspectJAutoProxy
	static class Config {
	}

	@BeforeAll
	static void start() throws Exception {
		HttpUtilTest.start();
	}

	@AfterAll
	static void stop() {
		HttpUtilTest.stop();
	}

	@Test
	void createBussMessagePostsFormLater() throws Exception {
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext()) {
			ctx.register(Config.class, TaskInterceptor.class);
			// The constructor argument is the endpoint URL, base + "/msg".
			ctx.registerBean(MessageService.class, HttpUtilTest.base + "/msg");
			ctx.refresh();
			// Clears the queue first, so the request taken below comes from this call.
			HttpUtilTest.seen.clear();
			ctx.getBean(MessageService.class).createBussMessage("n", "内容", null, 3, "u");
			// Waits up to 20 seconds, because the post happens after createBussMessage returns;
			// got is null if nothing arrives.
			String got = HttpUtilTest.seen.poll(20, TimeUnit.SECONDS);
			// The content is percent-encoded as UTF-8, and relateId is left out of the form.
			assertThat(got).startsWith("POST /msg application/x-www-form-urlencoded ")
					.contains("name=n&", "content=%E5%86%85%E5%AE%B9&", "type=3&", "userid=u&").doesNotContain("relateId");
		}
	}
}
