/*
 * Starts HessianRpcTest.Server on a random port. It then checks that RpcServiceProcessor, added as
 * a bean factory post-processor to a separate plain context, registers a HelloApi bean from
 * HessianRpcTest's package that calls that server.
 */
package com.fenvelin.code.spring.plus.inject.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenvelin.code.spring.plus.rpc.hessian.HessianRpcTest;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

@SpringBootTest(classes = HessianRpcTest.Server.class, webEnvironment = WebEnvironment.RANDOM_PORT)
class RpcServiceProcessorTest {

	@LocalServerPort
	int port;

	@Test
	void scannedRpcInterfacesBecomeProxyBeans() {
		RpcServiceProcessor processor = new RpcServiceProcessor();
		processor.setBasePackage(HessianRpcTest.class.getPackageName());
		processor.setDsestination("http://127.0.0.1:" + port);
		try (AnnotationConfigApplicationContext client = new AnnotationConfigApplicationContext()) {
			client.addBeanFactoryPostProcessor(processor);
			// The processor must be added before refresh, which is when it runs and registers the
			// beans.
			client.refresh();
			assertEquals("hello bob", client.getBean(HessianRpcTest.HelloApi.class).hello("bob"));
		}
	}
}
