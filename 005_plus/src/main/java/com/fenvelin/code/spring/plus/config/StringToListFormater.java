/*
 * Spring formatter for List<String> values: parse splits comma-separated text into a fixed-size
 * list, and print writes the list as a JSON array through fastjson.
 */
package com.fenvelin.code.spring.plus.config;

import com.alibaba.fastjson.JSON;
import com.fenvelin.code.common.utils.StringUtil;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.springframework.format.Formatter;

public class StringToListFormater implements Formatter<List<String>>{

	@Override
	public String print(List<String> object, Locale locale) {
        return JSON.toJSONString(object);
	}

	@Override
	public List<String> parse(String text, Locale locale) throws ParseException {
		// Empty text gives null, not an empty list; split drops trailing empties, so "a,b," yields
		// two items.
		return StringUtil.stringIsEmpty(text) ? null :Arrays.asList(text.split(","));
	}

}
