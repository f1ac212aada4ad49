/*
 * Runs Server on a random port, where HessianRemoteServiceScan exports the HelloApi bean. The test
 * builds a client context in which HessianClientInterfaceInject finds HelloApi in a jar on
 * java.class.path whose manifest carries IS_RPC_JAR: YES, and injects a proxy that calls the
 * server. RpcServiceProcessorTest also starts this Server and scans this package.
 */
package com.fenvelin.code.spring.plus.rpc.hessian;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenvelin.code.rpc.RpcService;
import com.fenvelin.code.spring.plus.PlusService;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;

@SpringBootTest(classes = HessianRpcTest.Server.class, webEnvironment = WebEnvironment.RANDOM_PORT)
public class HessianRpcTest {

	/**
	 * The exported service and the client proxies share this destination.
	 */
	@RpcService(destination = "/hello")
	public interface HelloApi {
		String hello(String name);
	}

	@PlusService
	public static class Server {
		@Bean
		HelloApi helloServer() {
			// A lambda bean implements the @RpcService interface and answers "hello " plus the
			// name.
			return name -> "hello " + name;
		}

		@Bean
		HessianRemoteServiceScan hessianRemoteServiceScan() {
			return new HessianRemoteServiceScan();
		}
	}

	public static class Caller {
		final HelloApi api;

		public Caller(HelloApi api) {
			this.api = api;
		}
	}

	@LocalServerPort
	int port;

	@Test
	void exportedServiceIsCalledThroughProxyBeansOfRpcJars(@TempDir Path dir) throws Exception {
		Path jar = dir.resolve("hello-rpc.jar");
		// The jar is marked as an RPC jar by the IS_RPC_JAR attribute.
		Manifest mf = new Manifest(new java.io.ByteArrayInputStream("Manifest-Version: 1.0\nIS_RPC_JAR: YES\n".getBytes()));
		String entry = HelloApi.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), mf)) {
			out.putNextEntry(new JarEntry(entry));
			// Copies HelloApi's compiled class from the test classpath into the jar.
			out.write(getClass().getResourceAsStream("/" + entry).readAllBytes());
		}
		// a jar without a manifest ahead of it does not stop the scan
		Path plain = dir.resolve("plain.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(plain))) {
			out.putNextEntry(new JarEntry("a.txt"));
		}
		String classPath = System.getProperty("java.class.path");
		// The plain jar comes before the RPC jar, so the scan meets a jar without the attribute
		// first.
		System.setProperty("java.class.path", classPath + File.pathSeparator + plain + File.pathSeparator + jar);
		try (AnnotationConfigApplicationContext client = new AnnotationConfigApplicationContext()) {
			// an ordinary bean registered first, as a scanned controller is, takes the proxy in its constructor
			client.registerBean(Caller.class);
			// The constructor argument is the server's base URL.
			client.registerBean(HessianClientInterfaceInject.class, "http://127.0.0.1:" + port);
			client.refresh();
			assertEquals("hello ann", client.getBean(Caller.class).api.hello("ann"));
		} finally {
			// Restores the class path in finally so later tests in the JVM see the original.
			System.setProperty("java.class.path", classPath);
		}
	}
}
