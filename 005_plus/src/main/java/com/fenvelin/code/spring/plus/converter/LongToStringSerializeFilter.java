/*
 * fastjson value filter that replaces each boxed Long property value with its decimal string, so
 * the value is serialized as a JSON string; other values pass through unchanged.
 */
package com.fenvelin.code.spring.plus.converter;

import com.alibaba.fastjson.serializer.ValueFilter;

/**
 * 真-javascript的long值精度问题解决方案
 * 注：格式化后的值为字符串
 */
public class LongToStringSerializeFilter implements ValueFilter {

	@Override
	public Object process(Object object, String name, Object value) {
		if (value != null && (value.getClass().equals(Long.class) || value.getClass().equals(long.class))) {
			return String.valueOf(value);
		}
		return value;
	}

}
