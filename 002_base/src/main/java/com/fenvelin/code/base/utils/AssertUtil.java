/*
 * Treats null, and an empty List, Set or Map, as null.
 */
package com.fenvelin.code.base.utils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AssertUtil {

	/**
	 * 判断对象是否为空，空集合也视为空
	 * 
	 * @param obj
	 * @return true:为空  false:非空
	 */
	public static boolean isNull(Object obj) {
		// A null obj matches no instanceof branch and reaches the final check, returning true.
		if (obj instanceof List<?>) {
			return ((List<?>) obj).isEmpty();
		} else if (obj instanceof Set<?>) {
			return ((Set<?>) obj).isEmpty();
		} else if (obj instanceof Map<?, ?>) {
			return ((Map<?, ?>) obj).isEmpty();
		} else {
			// Other types, including empty strings or non-List/Set collections, count as null only
			// when the reference is null.
			return obj == null;
		}

	}
}
