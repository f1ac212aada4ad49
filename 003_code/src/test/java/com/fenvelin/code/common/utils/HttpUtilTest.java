/*
 * Exercises HttpUtil's GET, POST, download and upload helpers and HttpBussCall against a local JDK
 * HttpServer that echoes each request. The echo is one space-joined line of method, URI,
 * Content-Type, X-T, Authorization and body, prefixed with 回, so each expectation is an exact
 * string. The upload test does not use the server. It mocks HttpClients.createDefault and captures
 * the multipart body the helper builds.
 */
package com.fenvelin.code.common.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;
import org.apache.http.client.methods.*;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;

public class HttpUtilTest {

	public static final BlockingQueue<String> seen = new LinkedBlockingQueue<>();
	static HttpServer server;
	public static String base;

	/** Answers "回" and the request (method, uri, Content-Type, X-T, Authorization, body); /gbk in GBK, /auth asks for Basic. */
	@BeforeAll
	public static void start() throws Exception {
		// Port 0 picks a free port, and base is built from the bound port afterwards; the cached
		// pool serves requests in parallel.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", x -> {
			String auth = x.getRequestHeaders().getFirst("Authorization"), path = x.getRequestURI().getPath();
			// /auth without credentials answers 401 with a Basic challenge and no body (-1), so a
			// client must retry with an Authorization header.
			if (path.equals("/auth") && auth == null) {
				x.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"t\"");
				x.sendResponseHeaders(401, -1);
			} else {
				// String.join writes absent headers as "null"; a GET has an empty body, which
				// leaves a trailing space.
				String got = String.join(" ", x.getRequestMethod(), x.getRequestURI().toString(), x.getRequestHeaders().getFirst("Content-Type"),
						x.getRequestHeaders().getFirst("X-T"), auth, new String(x.getRequestBody().readAllBytes(), UTF_8));
				seen.add(got);
				// Only /gbk is encoded in GBK, so the caller has to decode with the matching
				// charset for 回 to come back intact.
				byte[] out = ("回" + got).getBytes(path.equals("/gbk") ? "GBK" : "UTF-8");
				x.sendResponseHeaders(200, out.length);
				x.getResponseBody().write(out);
			}
			x.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	public static void stop() {
		server.stop(0);
	}

	@Test
	void getHelpersAnswerBody() {
		assertThat(HttpUtil.doGet(base + "/gbk?a=1", "GBK")).isEqualTo("回GET /gbk?a=1 null null null ");
		assertThat(HttpUtil.doGet(base + "/h", Map.of("X-T", "v"))).isEqualTo("回GET /h null v null ");
		// The first request gets the 401, and the retry carries the Basic header that the echo
		// shows.
		assertThat(HttpUtil.doGetBaseAuth(base + "/auth", "UTF-8", "127.0.0.1", "u", "p")).isEqualTo("回GET /auth null null Basic dTpw ");
		// https against this plain HTTP server fails, and the helper reports that failure as null.
		assertThat(HttpUtil.doGetBaseAuth(base.replace("http:", "https:") + "/auth", "UTF-8", "127.0.0.1", "u", "p")).isNull();
		assertThat(HttpUtil.executeByRequest(new HttpPut(base + "/put"))).startsWith("回PUT /put");
	}

	@Test
	void doPostSendsFormSkippingNullsWithHeaders() {
		Map<String, Object> form = new LinkedHashMap<>();
		form.put("a", 1);
		form.put("b", "x y");
		form.put("c", null);
		// LinkedHashMap keeps a, b and c in order; c's null is left out, the space in "x y" is
		// form-encoded as +, and every pair, the last one included, ends in &.
		assertThat(HttpUtil.doPost(base + "/p", form, Map.of("X-T", "v"))).isEqualTo("回POST /p application/x-www-form-urlencoded v null a=1&b=x+y&");
	}

	@Test
	void loadImageSavesBody(@TempDir Path dir) throws Exception {
		HttpUtil.loadImage(base + "/a", dir.resolve("a").toString());
		HttpUtil.loadImage(base + "/b", dir.resolve("b").toFile());
		assertThat(Files.readString(dir.resolve("a"))).startsWith("回GET /a ");
		assertThat(Files.readString(dir.resolve("b"))).startsWith("回GET /b ");
	}

	@Test
	void callAnswersInUrlOrderWithNullForFailure() {
		List<String> got = HttpBussCall.call(List.of(base + "/1", "http://127.0.0.1:1/x", base + "/3", base + "/4"));
		// Port 1 refuses the connection, so its slot is null while the other answers keep their
		// URL positions; the first 7 characters cover "回GET /n".
		assertThat(got).extracting(s -> s == null ? null : s.substring(0, 7)).containsExactly("回GET /1", null, "回GET /3", "回GET /4");
	}

	/** The upload address is fixed in the code: the client is replaced and the request it gets is read. */
	@Test
	void uploadFileToQinniuBuildsMultipartBody(@TempDir Path dir) throws Exception {
		Path file = Files.writeString(dir.resolve("p.png"), "PNGDATA");
		CloseableHttpClient client = mock(CloseableHttpClient.class);
		CloseableHttpResponse response = mock(CloseableHttpResponse.class);
		when(response.getEntity()).thenReturn(new StringEntity("ok"));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Writes the POST entity out while the request executes, capturing the bytes the helper
		// would send.
		when(client.execute(any(HttpUriRequest.class))).thenAnswer(a -> {
			((HttpPost) a.getArgument(0)).getEntity().writeTo(body);
			return response;
		});
		// The static mock applies only inside this block, so other tests get real clients.
		try (MockedStatic<HttpClients> clients = mockStatic(HttpClients.class)) {
			clients.when(HttpClients::createDefault).thenReturn(client);
			assertThat(HttpUtil.uploadFileToQinniu(file.toFile(), "tok", "键")).isEqualTo("ok");
		}
		String sent = body.toString(UTF_8);
		// The file part keeps the original file name, and img_type is sent as 11 next to the key
		// and token values passed in.
		assertThat(sent).contains("name=\"file\"; filename=\"p.png\"", "PNGDATA", "name=\"x:img_type\"", "11", "name=\"key\"", "键",
				"name=\"token\"", "tok");
	}
}
