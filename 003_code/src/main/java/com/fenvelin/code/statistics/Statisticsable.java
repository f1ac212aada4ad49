/*
 * Runtime method annotation that carries a statistic key and a category; both must be given, since
 * neither has a default.
 */
package com.fenvelin.code.statistics;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Statisticsable {
	
	public enum StatisticType {
		SHOP_INDEX_ID, SHOP_INDEX_URL, SHOP_ALBUM, SHOP_MEDIA, SHOP_CASE;
	}

	String key();
	
	/**
	 * One of the five StatisticType constants.
	 */
	StatisticType type();
	
}
