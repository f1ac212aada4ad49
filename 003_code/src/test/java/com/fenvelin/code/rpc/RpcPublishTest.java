/*
 * Starts a real servlet web application on a free port, with RpcPublish and an implementation of
 * an RpcService-annotated interface, then calls that interface through a Hessian client proxy at
 * the annotation's destination and checks the reply it gets back.
 */
package com.fenvelin.code.rpc;

import static org.assertj.core.api.Assertions.assertThat;

import com.caucho.hessian.client.HessianProxyFactory;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.web.servlet.DispatcherServletAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.ServletWebServerFactoryAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Import;

class RpcPublishTest {

	@RpcService(destination = "/hello")
	public interface Hello {
		String hello(String name);
	}

	public static class HelloImpl implements Hello {
		public String hello(String name) {
			return "你好 " + name;
		}
	}

	/**
	 * These three auto-configurations bring up the embedded servlet server, the DispatcherServlet
	 * and Spring MVC; without them there would be no port for the Hessian client to reach.
	 */
	@Import({ RpcPublish.class, HelloImpl.class, ServletWebServerFactoryAutoConfiguration.class,
			DispatcherServletAutoConfiguration.class, WebMvcAutoConfiguration.class })
	static class App {
	}

	@Test
	void exportsRpcServiceOverHessian() throws Exception {
		// Port 0 makes the embedded server bind any free port, which is read back from the web
		// server on the next line.
		try (ConfigurableApplicationContext ctx = new SpringApplicationBuilder(App.class).properties("server.port=0").run()) {
			int port = ((WebServerApplicationContext) ctx).getWebServer().getPort();
			// The URL path matches the destination "/hello" declared on Hello.
			Hello hello = (Hello) new HessianProxyFactory().create(Hello.class, "http://127.0.0.1:" + port + "/hello");
			assertThat(hello.hello("李")).isEqualTo("你好 李");
		}
	}
}
