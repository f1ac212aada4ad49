/*
 * Small static helpers for blank-string checks, converting between Date and String with
 * SimpleDateFormat patterns, and MD5 hex digests. Each one-argument date method calls its pattern
 * overload with FORMAT_FULL, or with DateUtil.FORMAT_DAY for dateToStringY. A failed parse comes
 * back as a BusinessException that carries the input text.
 */
package com.fenvelin.code.common.utils;

import com.fenvelin.code.base.BusinessException;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;

public class StringUtil {
	public final static String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

	public static boolean stringIsEmpty(String str) {
		// Whitespace-only input counts as empty too, so "  " gives true.
		return str == null || str.trim().isEmpty();
	}

	public static Date stringToDate(String str, String pattern) {
		try {
			// Each call builds its own SimpleDateFormat, so no formatter instance is shared
			// between threads.
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			// The checked ParseException becomes an unchecked BusinessException, for example
			// "stringToDate失败:2020/01/01".
			throw new BusinessException("stringToDate失败:" + str);
		}
	}

	public static Date stringToDate(String str) {
		return stringToDate(str, FORMAT_FULL);
	}

	public static String dateToString(Date date) {
		return dateToString(date, FORMAT_FULL);
	}

	public static String dateToStringY(Date date) {
		return dateToString(date, DateUtil.FORMAT_DAY);
	}

	public static String dateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex characters.
	 */
	public static String MD5EncodeEvil(String str) {
		return DigestUtils.md5Hex(str.getBytes(StandardCharsets.UTF_8));
	}
}
