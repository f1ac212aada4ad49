/*
 * Sends a templated SMS request by HTTP POST with signed headers. sendTemplate joins the content
 * array into one string, adds mobile numbers and template code, and attaches a timestamp header
 * plus an MD5 signature built from that same timestamp.
 */
package com.fenvelin.code.base.utils;

import com.fenvelin.code.common.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

public class SmsUtil {
	private static final String FENVELIN_KEY = "YOUR_SIGN_KEY";
	private static final String STAMP = "fenvelin_timestamp";
	private static final String SIGN = "fenvelin_sign";

	private static Map<String, String> getHeader() {
		Map<String, String> header = new HashMap<String, String>();
		try{
			long time = System.currentTimeMillis();
			// The sign is the MD5 hex of the millisecond time followed by the key, so the receiver
			// can recompute it from the stamp header.
			String key = DigestUtils.md5Hex(time + FENVELIN_KEY);
			header.put(SIGN, key);
			header.put(STAMP, String.valueOf(time));
		}catch(Exception e){
			e.printStackTrace();
		}
		return header;
	}

	/**
	 * Joins elements with ", " and no brackets, so {"a","b"} becomes "a, b"; null gives "null" and
	 * an empty array gives "[]".
	 */
	private static String toContentString(String a[]) {
		if (a == null)
			return "null";
		int iMax = a.length - 1;
		if (iMax == -1)
			return "[]";

		StringBuilder b = new StringBuilder();
		for (int i = 0;; i++) {
			b.append(String.valueOf(a[i]));
			if (i == iMax)
				return b.toString();
			b.append(", ");
		}
	}

	public static String sendTemplate(String remote,String[] contents, String msisdns, String code) {
		Map<String, Object> parms = new HashMap<String, Object>();
		parms.put("mobile", msisdns);
		parms.put("content", toContentString(contents));
		parms.put("code", code);
		return HttpUtil.doPost(remote, parms, getHeader());
	}

}
