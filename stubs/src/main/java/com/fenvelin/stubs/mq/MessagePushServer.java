/*
 * Stands in for the MQ push service that FenvelinMessageSender (005_plus) sends to: it takes tags, key and
 * body on the query string with the fenvelin_timestamp / fenvelin_sign headers, checks the sign (MD5 hex of
 * timestamp + password), answers, and delivers each message to the callback URL configured for its tag as a
 * form post of id, key and body.
 */
package com.fenvelin.stubs.mq;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessagePushServer implements AutoCloseable {

	private final HttpServer server;
	private final String password;
	private final Map<String, String> callbacks;
	private final ExecutorService delivery = Executors.newSingleThreadExecutor();
	private final HttpClient client = HttpClient.newHttpClient();

	/** port 0 takes a free port; callbacks maps each tag to the URL its messages are posted to */
	public MessagePushServer(int port, String password, Map<String, String> callbacks) throws IOException {
		this.password = password;
		this.callbacks = callbacks;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::push);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void push(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				q.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
			}
		}
		String time = ex.getRequestHeaders().getFirst("fenvelin_timestamp");
		String sign = ex.getRequestHeaders().getFirst("fenvelin_sign");
		if (time == null || !md5(time + password).equals(sign)) {
			answer(ex, 403, "{\"success\":false,\"message\":\"sign error\"}");
			return;
		}
		String id = UUID.randomUUID().toString();
		String url = callbacks.get(q.get("tags"));
		if (url != null) {
			String form = "id=" + encode(id) + "&key=" + encode(q.get("key")) + "&body=" + encode(q.get("body"));
			delivery.execute(() -> deliver(url, form));
		}
		answer(ex, 200, "{\"success\":true,\"msgId\":\"" + id + "\"}");
	}

	private void deliver(String url, String form) {
		try {
			HttpRequest req = HttpRequest.newBuilder(URI.create(url))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(form)).build();
			System.out.println("delivered to " + url + ": " + client.send(req, HttpResponse.BodyHandlers.ofString()).body());
		} catch (Exception e) {
			System.err.println("delivery to " + url + " failed: " + e);
		}
	}

	private static void answer(HttpExchange ex, int status, String json) throws IOException {
		byte[] b = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static String encode(String s) {
		return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	@Override
	public void close() {
		server.stop(0);
		delivery.shutdown();
	}

	/** args: port password [tag=callbackUrl ...] */
	public static void main(String[] args) throws IOException {
		Map<String, String> callbacks = new HashMap<>();
		for (int i = 2; i < args.length; i++) {
			callbacks.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		}
		MessagePushServer s = new MessagePushServer(Integer.parseInt(args[0]), args[1], callbacks);
		System.out.println("MQ push stand-in on http://127.0.0.1:" + s.port() + "/ for " + callbacks);
	}
}
