/*
 * Converts a string into a value of a given simple type.
 */
package com.fenvelin.code.base.utils;

public class ObjectUtil {

	/**
	 * 实例化基本类型
	 * @param clazz 基本类型class
	 * @param param 基本类型参数
	 * @return
	 */
	public static Object buildBaseObject(Class<?> clazz, String param) {
		// Primitive and wrapper classes share a branch, so int.class and Integer.class with "42"
		// both yield Integer 42.
		if (clazz.equals(String.class)) {
			return param;
		} else if (clazz.equals(int.class) || clazz.equals(Integer.class)) {
			return Integer.parseInt(param);
		} else if (clazz.equals(long.class) || clazz.equals(Long.class)) {
			return Long.parseLong(param);
		} else if (clazz.equals(double.class) || clazz.equals(Double.class)) {
			return Double.parseDouble(param);
		} else if (clazz.equals(float.class) || clazz.equals(Float.class)) {
			return Float.parseFloat(param);
		} else if (clazz.equals(boolean.class) || clazz.equals(Boolean.class)) {
			// Any text other than "true", ignoring case, yields false rather than an error.
			return Boolean.parseBoolean(param);
		} else if (clazz.equals(byte.class) || clazz.equals(Byte.class)) {
			return Byte.parseByte(param);
		}
		// Types not listed, such as short or char, return null; unparsable numbers throw
		// NumberFormatException.
		return null;
	}
}
