package com.fenvelin.code.common.utils;

import java.util.UUID;

public class IdUtils {

	/**
	 * 19 decimal digits taken from a random UUID, never starting with zero.
	 */
	public static String uuid() {
		UUID uuid = UUID.randomUUID();
		// The mask clears the sign bit, so value is never negative and the remainder below is
		// never negative either.
		long value = (uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits()) & Long.MAX_VALUE;
		// Adding 10^18 to a remainder below 8*10^18 gives 1000000000000000000 to
		// 8999999999999999999: always 19 digits, with a first digit from 1 to 8.
		return String.valueOf(1000000000000000000L + value % 8000000000000000000L);
	}
}
