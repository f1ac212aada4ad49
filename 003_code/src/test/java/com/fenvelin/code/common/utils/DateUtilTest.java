/*
 * Pins DateUtil's month and week ranges, day differences, day-of-week numbering, formatting and
 * day addition on fixed dates, and DaoUtils.checkUpdate's one-row rule. d parses full timestamps
 * through StringUtil, so each expected Date is built from a readable string.
 */
package com.fenvelin.code.common.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fenvelin.code.base.BusinessException;
import java.util.Date;
import org.junit.jupiter.api.Test;

class DateUtilTest {

	static Date d(String s) {
		return StringUtil.stringToDate(s);
	}

	@Test
	void monthAndWeekRanges() {
		// The month range ends at the first instant of the next month; in December the year rolls
		// over, so 2016-12-15 gives 2016-12-01 to 2017-01-01.
		assertThat(DateUtil.getStringDateMonthRange("2016-01-31")).containsExactly(d("2016-01-01 00:00:00"), d("2016-02-01 00:00:00"));
		assertThat(DateUtil.getDateMonthRange("2016-12-15")).containsExactly("2016-12-01 00:00:00", "2017-01-01 00:00:00");
		// 2016-04-17 is a Sunday: its week runs from Monday the 11th at 00:00:00 to Sunday the
		// 17th at 23:59:59, which matches getDayOfWeek giving 7 for Sunday and 1 for Monday.
		assertThat(DateUtil.getStringDateWeekRange("2016-04-17")).containsExactly("2016-04-11 00:00:00", "2016-04-17 23:59:59");
	}

	@Test
	void dayDifferencesAndDayOfWeek() {
		Date a = d("2016-04-14 00:00:00"), b = d("2016-04-26 12:23:23");
		// 12 days and about 12 hours counts as 12: the partial day is dropped.
		assertThat(DateUtil.daysBetween(a, b)).isEqualTo(12);
		assertThat(DateUtil.daySub(a, d("2016-04-14 23:00:00"))).isZero();
		// addDaySub counts calendar days crossed: 23:00 to 01:00 is two hours but gives 1, while
		// daySub within one date gives 0.
		assertThat(DateUtil.addDaySub(d("2016-04-14 23:00:00"), d("2016-04-15 01:00:00"))).isEqualTo(1);
		assertThat(DateUtil.addDaySub(d("2016-12-31 23:00:00"), d("2017-01-01 01:00:00"))).isEqualTo(1);
		// Backwards gives a negative count: 2015-12-31 to 2017-01-01 is 1 day plus the 366 days of
		// 2016, so -367.
		assertThat(DateUtil.addDaySub(d("2017-01-01 00:00:00"), d("2015-12-31 00:00:00"))).isEqualTo(-367);
		assertThat(DateUtil.addDaySub(null, a)).isZero();
		assertThat(DateUtil.getDayOfWeek(d("2016-04-17 00:00:00"))).isEqualTo(7);
		assertThat(DateUtil.getDayOfWeek(d("2016-04-11 00:00:00"))).isEqualTo(1);
	}

	@Test
	void formatDateAndAddDay() {
		// Empty text and the literal "null" give null; other unparsable text throws
		// BusinessException.
		assertThat(DateUtil.formatDate("", DateUtil.FORMAT_DAY)).isNull();
		assertThat(DateUtil.formatDate("null", DateUtil.FORMAT_DAY)).isNull();
		assertThatThrownBy(() -> DateUtil.formatDate("x", DateUtil.FORMAT_DAY)).isInstanceOf(BusinessException.class);
		assertThat(DateUtil.formatDate(d("2016-04-14 08:09:10"), "HH:mm")).isEqualTo("08:09");
		// 2016 is a leap year, so one day after 2016-02-28 is 02-29; an empty date string starts
		// from today.
		assertThat(DateUtil.addDay("2016-02-28", 1)).isEqualTo("2016-02-29");
		assertThat(DateUtil.addDay("", 0)).isEqualTo(DateUtil.formatDate(new Date(), DateUtil.FORMAT_DAY));
		assertThat(DateUtil.addDay(d("2016-12-31 10:00:00"), 1)).isEqualTo(d("2017-01-01 10:00:00"));
	}

	@Test
	void checkUpdateAcceptsOnlyOneRow() {
		DaoUtils.checkUpdate(1);
		// Too many updated rows are refused as well as too few, so 2 fails just like 0.
		for (int rows : new int[] { 0, 2 }) {
			assertThatThrownBy(() -> DaoUtils.checkUpdate(rows)).isInstanceOf(BusinessException.class).hasMessageContaining("数据版本冲突");
		}
		IllegalStateException own = new IllegalStateException();
		DaoUtils.checkUpdate(1, own);
		// This overload throws the caller's own exception instance instead of a BusinessException.
		assertThatThrownBy(() -> DaoUtils.checkUpdate(0, own)).isSameAs(own);
	}
}
