package com.fenvelin.code.base.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Class names as Spring names beans, and classes by name, primitives included.
 */
public class ClassUtil {

	/**
	 * Class.forName cannot load primitives by name, so names such as int are looked up here first.
	 */
	private static final Map<String, Class<?>> PRIMITIVES = new HashMap<String, Class<?>>();

	static {
		for (Class<?> c : new Class<?>[] { int.class, long.class, double.class, float.class, boolean.class,
				byte.class, short.class, char.class }) {
			PRIMITIVES.put(c.getName(), c);
		}
	}

	/**
	 * The default bean name of a class: its simple name with the first letter lowered, e.g.
	 * com.a.UserService gives userService.
	 */
	public static String getClassNameLowerCase(String className) {
		// A name without a dot gives lastIndexOf -1, so the whole name is used; an empty simple
		// name throws at charAt(0).
		String simpleName = className.substring(className.lastIndexOf('.') + 1);
		return Character.toLowerCase(simpleName.charAt(0)) + simpleName.substring(1);
	}

	public static Class<?> getClass(String name) throws ClassNotFoundException {
		Class<?> primitive = PRIMITIVES.get(name);
		return primitive != null ? primitive : Class.forName(name);
	}
}
