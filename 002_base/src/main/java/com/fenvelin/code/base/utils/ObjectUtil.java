package com.fenvelin.code.base.utils;

/**
 * Converts a string to a value of the given String, primitive or wrapper class.
 */
public class ObjectUtil {

	/**
	 * 实例化基本类型
	 * @param clazz 基本类型class
	 * @param param 基本类型参数
	 * @return
	 */
	public static Object buildBaseObject(Class<?> clazz, String param) {
		// Only String, int, long, double, float, boolean and byte are handled; other classes
		// return null.
		if (clazz.equals(String.class)) {
			return param;
		} else if (clazz.equals(int.class) || clazz.equals(Integer.class)) {

			// A malformed number throws NumberFormatException to the caller, as do null values for
			// numeric types.
			int intValue = Integer.parseInt(param);
			if (clazz.equals(Integer.class)) {
				// Wrapper and primitive branches both produce the same boxed value once returned
				// as Object.
				return new Integer(intValue).intValue();
			} else {
				return intValue;
			}

		} else if (clazz.equals(long.class) || clazz.equals(Long.class)) {

			long longValue = Long.parseLong(param);
			if (clazz.equals(Long.class)) {
				return new Long(longValue).longValue();
			} else {
				return longValue;
			}

		} else if (clazz.equals(double.class) ||

		clazz.equals(Double.class)) {

			double doubleValue = Double.parseDouble(param);
			if (clazz.equals(Double.class)) {
				return new Double(doubleValue).doubleValue();
			} else {
				return doubleValue;
			}

		} else if (clazz.equals(float.class) ||

		clazz.equals(Float.class)) {

			float floatValue = Float.parseFloat(param);
			if (clazz.equals(Float.class)) {
				return new Float(floatValue).floatValue();
			} else {
				return floatValue;
			}

		} else if (clazz.equals(boolean.class) ||

		clazz.equals(Boolean.class)) {

			// parseBoolean never throws; anything except a case-insensitive true yields false.
			boolean booleanValue = Boolean.parseBoolean(param);
			if (clazz.equals(Boolean.class)) {
				return new Boolean(booleanValue).booleanValue();
			} else {
				return booleanValue;
			}

		} else if (clazz.equals(byte.class) ||

		clazz.equals(Byte.class)) {

			byte byteValue = Byte.parseByte(param);
			if (clazz.equals(Byte.class)) {
				return new Byte(byteValue).byteValue();
			} else {
				return byteValue;
			}

		}
		return null;
	}
}
