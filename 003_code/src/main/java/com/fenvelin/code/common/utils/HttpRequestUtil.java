package com.fenvelin.code.common.utils;

import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class HttpRequestUtil {

	/**
	 * The client's address: the first X-Forwarded-For entry behind a proxy, else the remote address.
	 */
	public static String getIpAddr(HttpServletRequest request) {
		String ip = request.getHeader("X-Forwarded-For");
		// A missing, empty or unknown header falls back to the socket peer address.
		if (StringUtil.stringIsEmpty(ip) || "unknown".equalsIgnoreCase(ip)) {
			return request.getRemoteAddr();
		}
		// E.g. a header "a, b" gives a, the first listed hop.
		return ip.split(",")[0].trim();
	}

	/**
	 * All request parameters as name=value pairs joined with &amp;; several values of one name are
	 * joined with commas.
	 */
	public static String getParams(HttpServletRequest request) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
			if (sb.length() > 0) sb.append('&');
			sb.append(entry.getKey()).append('=').append(String.join(",", Arrays.asList(entry.getValue())));
		}
		return sb.toString();
	}

	public static String getVisitRelativePath(HttpServletRequest request) {
		// Strips the context path, e.g. /app/x/y under /app gives /x/y.
		return request.getRequestURI().substring(request.getContextPath().length());
	}
}
