package com.fenvelin.code.base.utils;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Emptiness check where empty List, Set or Map counts the same as null.
 */
public class AssertUtil {

	/**
	 * 判断对象是否为空，空集合也视为空
	 * 
	 * @param obj
	 * @return true:为空  false:非空
	 */
	public static boolean isNull(Object obj) {
		// instanceof is false for null, so null always reaches the final branch.
		if (obj instanceof List<?>) {
			if (obj == null || ((List<?>) obj).isEmpty()) {
				return true;
			} else {
				return false;
			}
		} else if (obj instanceof Set<?>) {
			if (obj == null || ((Set<?>) obj).isEmpty()) {
				return true;
			} else {
				return false;
			}
		} else if (obj instanceof Map<?, ?>) {
			if (obj == null || ((Map<?, ?>) obj).isEmpty()) {
				return true;
			} else {
				return false;
			}
		} else {
			return obj == null;
		}

	}
}
