/*
 * Spring formatter that converts between Date values and request text. parse returns null for
 * empty text; otherwise it picks a date-only or date-time pattern and hands the text and pattern
 * to StringUtil.
 */
package com.fenvelin.code.spring.plus.config;

import com.fenvelin.code.common.utils.StringUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import org.springframework.format.Formatter;

public class StringToDateFormater implements Formatter<Date> {
	
	private static final String SIMPLENESS_FORMATER = "yyyy-MM-dd";
	private static final String FULL_FORMATER = "yyyy-MM-dd HH:mm:ss";
	
	public String print(Date date, Locale locale) {
        return StringUtil.dateToString(date);
	}

	public Date parse(String text, Locale locale) throws ParseException {
		return StringUtil.stringIsEmpty(text) ? null :StringUtil.stringToDate(text, chooseFormatter(text));
	}
	
	private String chooseFormatter(String value)
	{
		// Any colon selects the full date-time pattern, and text without one is parsed with the
		// date-only pattern.
		return value.contains(":") ? FULL_FORMATER : SIMPLENESS_FORMATER;
	}

}
