/*
 * Stands in for the SMS servers the code library calls: the SMS platform that PlatformSmsService posts
 * to (send address: action=send, overage, checkkeyword; status address: action=query; each form carries
 * userid, account and password; replies are <returnsms> XML), and the template SMS service that
 * BaseSmsService and SmsUtil post mobile, content and code to at /tools/message/template with the
 * fenvelin_timestamp and fenvelin_sign headers. The send address is /sms, the status address /status.
 */
package com.fenvelin.stubs.sms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmsPlatformStub {

	/** The port the shipped sms/sms.xml points at. */
	public static final int DEFAULT_PORT = 18090;

	private final HttpServer server;
	private final Map<String, Account> accounts = new HashMap<>();
	private final List<String> forbiddenWords = new CopyOnWriteArrayList<>();
	private final List<Map<String, String>> templateCalls = new CopyOnWriteArrayList<>();
	private long lastTaskId;

	private static class Account {
		final String account, password;
		int balance, sent;
		final List<String> statuses = new ArrayList<>();

		Account(String account, String password, int balance) {
			this.account = account;
			this.password = password;
			this.balance = balance;
		}
	}

	public SmsPlatformStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/sms", ex -> reply(ex, returnsms(platform(form(ex), false))));
		server.createContext("/status", ex -> reply(ex, returnsms(platform(form(ex), true))));
		server.createContext("/tools/message/template", this::template);
		server.start();
	}

	/** Adds (or replaces) the account with this userid, holding balance messages. */
	public synchronized void addAccount(String userid, String account, String password, int balance) {
		accounts.put(userid, new Account(account, password, balance));
	}

	public void addForbiddenWords(String... words) {
		forbiddenWords.addAll(List.of(words));
	}

	/** Each template call as it arrived: mobile, content, code, fenvelin_timestamp, fenvelin_sign. */
	public List<Map<String, String>> templateCalls() {
		return templateCalls;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String platform(Map<String, String> f, boolean statusAddress) {
		Account a = accounts.get(f.get("userid"));
		if (a == null || !a.account.equals(f.get("account")) || !a.password.equals(f.get("password"))) {
			return error("用户名或密码错误");
		}
		String action = String.valueOf(f.get("action"));
		if (statusAddress != action.equals("query")) {
			return error("不支持的操作：" + action);
		}
		switch (action) {
		case "send":
			String[] mobiles = f.getOrDefault("mobile", "").split(",");
			if (a.balance < mobiles.length) {
				return error("余额不足");
			}
			String taskId = String.valueOf(++lastTaskId);
			String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			a.balance -= mobiles.length;
			a.sent += mobiles.length;
			for (String mobile : mobiles) {
				a.statuses.add("<statusbox><mobile>" + mobile + "</mobile><taskid>" + taskId + "</taskid><status>10</status><receivetime>"
						+ time + "</receivetime><errorcode>DELIVRD</errorcode></statusbox>");
			}
			return "<returnstatus>Success</returnstatus><message>ok</message><remainpoint>" + a.balance + "</remainpoint><taskID>"
					+ taskId + "</taskID><successCounts>" + mobiles.length + "</successCounts>";
		case "overage":
			return "<returnstatus>Success</returnstatus><message></message><payinfo>预付费</payinfo><overage>" + a.balance
					+ "</overage><sendTotal>" + a.sent + "</sendTotal>";
		case "checkkeyword":
			for (String word : forbiddenWords) {
				if (f.getOrDefault("content", "").contains(word)) {
					return "<returnstatus>Faild</returnstatus><message>包含非法字符：" + word + "</message>";
				}
			}
			return "<returnstatus>Success</returnstatus><message>没有包含屏蔽词</message>";
		default:
			return String.join("", a.statuses);
		}
	}

	/** One error reply for every action: send-style fields and the errorstatus a query reply carries. */
	private static String error(String message) {
		return "<returnstatus>Faild</returnstatus><message>" + message + "</message><errorstatus><error>1</error><remark>" + message
				+ "</remark></errorstatus>";
	}

	private static String returnsms(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\" ?><returnsms>" + body + "</returnsms>";
	}

	private void template(HttpExchange ex) throws IOException {
		Map<String, String> call = form(ex);
		call.keySet().retainAll(List.of("mobile", "content", "code"));
		for (String header : List.of("fenvelin_timestamp", "fenvelin_sign")) {
			call.put(header, ex.getRequestHeaders().getFirst(header));
		}
		templateCalls.add(call);
		reply(ex, "{\"code\":0,\"message\":\"ok\",\"id\":" + templateCalls.size() + "}");
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void reply(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * Starts the stand-in for the shipped sms/sms.xml: args are [port [balance [forbidden words...]]], by default
	 * port 18090 and 1000 messages for userid 1, account backend, password backend.
	 */
	public static void main(String[] args) throws IOException {
		SmsPlatformStub stub = new SmsPlatformStub(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		stub.addAccount("1", "backend", "backend", args.length > 1 ? Integer.parseInt(args[1]) : 1000);
		stub.addForbiddenWords(List.of(args).subList(Math.min(args.length, 2), args.length).toArray(new String[0]));
		System.out.println("SMS stand-in on http://127.0.0.1:" + stub.port() + " (/sms, /status, /tools/message/template)");
	}
}
