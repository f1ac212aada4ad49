/*
 * Date helpers built on Calendar, SimpleDateFormat and the StringUtil converters: month and week
 * ranges, day counts between dates, day shifts, weekday numbering and string/Date conversion. Each
 * method builds its own Calendar or formatter, so calls share no state beyond the FORMAT_DAY
 * pattern. Weeks run Monday to Sunday: getWeekFirstDate and weekDistanceDate both step back to
 * Monday, and getStringDateWeekRange builds on the former. Calendar.getInstance is used
 * throughout, so results follow the default time zone and locale.
 */
package com.fenvelin.code.common.utils;

import com.fenvelin.code.base.BusinessException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public final static String FORMAT_DAY = "yyyy-MM-dd";

    /**
     * 获取指定月份第一天和下月第一天
     * @param dateStr yyyy-MM-dd
     * @return
     */
    public static Date[] getStringDateMonthRange(String dateStr){
        Date date = StringUtil.stringToDate(dateStr, "yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
		cal.setTime(date);
        // The day is moved to the 1st before the month is added, so the add lands on the next
        // month's 1st; for "2024-03-15" the pair is March 1 and April 1, the second being an
        // exclusive end bound.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDate = cal.getTime();
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date lastDate = cal.getTime();
        return new Date[]{firstDate,lastDate};
    }
    /**
     * 获取指定月份第一天和下月第一天
     * @param dateStr yyyy-MM-dd
     * @return
     */
    public static String[] getDateMonthRange(String dateStr){
    	Date date = StringUtil.stringToDate(dateStr, "yyyy-MM-dd");
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date);
    	cal.set(Calendar.DAY_OF_MONTH, 1);
    	Date firstDate = cal.getTime();
    	cal.add(Calendar.MONTH, 1);
    	cal.set(Calendar.DAY_OF_MONTH, 1);
    	Date lastDate = cal.getTime();
    	return new String[]{StringUtil.dateToString(firstDate),StringUtil.dateToString(lastDate)};
    }
    
    
    
    /**
     * 获取一周一天和最后一天
     * @param dateStr yyyy-MM-dd
     * @return
     */
    public static String[] getStringDateWeekRange(String dateStr){
    	Calendar cal = Calendar.getInstance();
    	Date firstDate = getWeekFirstDate(StringUtil.stringToDate(dateStr, "yyyy-MM-dd"));
    	cal.setTime(firstDate);
    	// Monday plus six days is the Sunday of the same week, so the range spans Monday 00:00:00
    	// through Sunday 23:59:59.
    	cal.add(Calendar.DAY_OF_WEEK, 6);
    	Date lastDate = cal.getTime();
    	return new String[]{StringUtil.dateToStringY(firstDate)+" 00:00:00",StringUtil.dateToStringY(lastDate)+" 23:59:59"};
    }
    
    public static int daysBetween(Date before,Date after){
        // Divides the millisecond gap by 86,400,000 with integer division, so partial days are
        // dropped: 36 hours gives 1, and a before later than after gives a negative count.
        return (int) ((after.getTime()-before.getTime())/(24*3600*1000));
    }
    
    public static void main(String[] args) {
    	Date date1 = StringUtil.stringToDate("2016-04-14", "yyyy-MM-dd");
    	Date date2 = StringUtil.stringToDate("2016-04-26 12:23:23");
    	
    	int days = (int) ((date2.getTime()-date1.getTime())/(24*3600*1000));
    	
    	System.out.println(days);
    	
	}
    
    public static Date getWeekFirstDate(Date date){
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date);
    	// DAY_OF_WEEK runs Sunday=1 to Saturday=7; each case steps back to Monday, e.g. Wednesday
    	// (4) moves back 2 days and Sunday (1) back 6, while the time of day is kept.
    	int week = cal.get(Calendar.DAY_OF_WEEK);
    	switch (week) {
		case 1:
			cal.add(Calendar.DAY_OF_WEEK, -6);
			break;
		case 2:
			break;
		case 3:
			cal.add(Calendar.DAY_OF_WEEK, -1);
			break;
		case 4:
			cal.add(Calendar.DAY_OF_WEEK, -2);
			break;
		case 5:
			cal.add(Calendar.DAY_OF_WEEK, -3);
			break;
		case 6:
			cal.add(Calendar.DAY_OF_WEEK, -4);
			break;
		case 7:
			cal.add(Calendar.DAY_OF_WEEK, -5);
			break;

		default:
			break;
		}
    	return cal.getTime();
    }
    /**
     * 根据指定日期返回当月共计多少天
     * @param dateStr  yyyy-MM-dd
     * @return
     */
    
    public static int getMonthDays(String dateStr){
    	Date date = StringUtil.stringToDate(dateStr, "yyy-MM-dd");
    	Calendar cal1 = Calendar.getInstance();
    	cal1.setTime(date);
    	int year = cal1.get(Calendar.YEAR);
    	int month = cal1.get(Calendar.MONTH);
    	// A fresh calendar keeps today's day of month; it is set to the 1st so that the year and
    	// month set here can't roll over when today's day exceeds the target month's length.
    	Calendar cal = Calendar.getInstance();
    	cal.set(Calendar.DAY_OF_MONTH, 1);
    	cal.set(Calendar.YEAR, year); 
    	cal.set(Calendar.MONTH, month);
    	// getActualMaximum gives the length of the chosen month, e.g. 29 for February 2024 and 28
    	// for February 2023.
    	return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    
    public static int getMonthDays(Date date){
    	Calendar cal1 = Calendar.getInstance();
    	cal1.setTime(date);
    	int year = cal1.get(Calendar.YEAR);
    	int month = cal1.get(Calendar.MONTH);
    	Calendar cal = Calendar.getInstance();
    	cal.set(Calendar.DAY_OF_MONTH, 1);
    	cal.set(Calendar.YEAR, year); 
    	cal.set(Calendar.MONTH, month);
    	return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    

	/**
	 * 根据指定日期判断当前是周几
	 * 
	 * @param date
	 *            日期
	 * @return 周一为1 ... 周日为7
	 */

	public static int getDayOfWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Converts Calendar numbering (Sunday=1) to Monday=1 through Sunday=7: Sunday maps to 7
		// and every other day drops by one.
		if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
			return 7;
		} else {
			return cal.get(Calendar.DAY_OF_WEEK) - 1;
		}

	}
	
	/**
	 * 日期时间格式化
	 * @param time 时间
	 * @param format 格式如:yyyy-MM-dd
	 * @return java.util.Date
	 */
	public static Date formatDate(String time, String format) {
		// An empty string or the literal text "null" yields null instead of a parse error; any
		// other unparsable text becomes a BusinessException.
		if(StringUtil.stringIsEmpty(time) || time.equals("null")){
			return null;
		}
		SimpleDateFormat formatDate = new SimpleDateFormat(format);
		try {
			return formatDate.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			throw new BusinessException("formatDate失败");
		}
	}

	public static String formatDate(Date date, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}

	/**
	 * 增加天数
	 * @param time  时间  (默认当前时间)
	 * @param day  增加的时间
	 * @return
	 */
	public static String addDay(String time,int day)
	  {  
	     Calendar c = Calendar.getInstance();
	     // With an empty time the calendar keeps the current moment, so the days are added to
	     // today; e.g. "2024-02-28" plus 2 gives "2024-03-01".
	     if(!StringUtil.stringIsEmpty(time)){
	    	 Date date = formatDate(time, FORMAT_DAY);
	    	 c.setTime(date);
	     }
	     c.add(Calendar.DAY_OF_MONTH, day);
	     return formatDate(c.getTime(), FORMAT_DAY);
	  }
	public static Date addDay(Date time,int day)
	  {  
	     Calendar c = Calendar.getInstance();
    	 c.setTime(time);
	     c.add(Calendar.DAY_OF_MONTH, day);
	     return c.getTime();
	  }
	
	/**
	 * 计算两时间相差天数
	 * @param d1 后时间
	 * @param d2 前时间
	 * @return
	 */
	public static int addDaySub(Date d1,Date d2)
	  {  
		int day1 = 0;
		int day2 = 0;
		// Counts calendar days as d2 minus d1 from day-of-year values, ignoring time of day; a
		// null on either side gives 0.
		if(d1 != null && d2 != null){
		     Calendar aCalendar = Calendar.getInstance();
		     aCalendar.setTime(d1);
		     day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
		     int year1 = aCalendar.get(Calendar.YEAR);
		     aCalendar.setTime(d2);
		     day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
		     // The days of the whole years between the two dates are counted in as well.
		     while (aCalendar.get(Calendar.YEAR) > year1) {
		    	 aCalendar.add(Calendar.YEAR, -1);
		    	 day2 += aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
		     }
		     // When d2 lies in an earlier year the year lengths are subtracted instead, giving a
		     // negative result.
		     while (aCalendar.get(Calendar.YEAR) < year1) {
		    	 day2 -= aCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
		    	 aCalendar.add(Calendar.YEAR, 1);
		     }
		     // Example: d1 2023-12-31 (day 365), d2 2024-01-01 (day 1); the first loop steps back
		     // to 2023 and adds 365, so day2 is 366 and the result is 1.
		     return day2-day1;
		}
	     return 0;
	  }  
	
	 public static int daySub(Date d1, Date d2){
		 if(d1 != null && d2 != null){
			   // Unlike addDaySub this uses elapsed milliseconds truncated to whole days, so 23:00
			   // to 01:00 the next day gives 0.
			   long diff = d2.getTime() - d1.getTime();
			   
			   return (int) (diff / (1000 * 60 * 60 * 24));
		 }
	    return 0;
	 }
	
	/**
	 * 时间变更
	 * @param fromDate 需要变更原时间
	 * @param toDate 变更参考新时间
	 * @return 年月日取自新时间、时分秒取自原时间的时间
	 */
	public static Date dateChange(Date fromDate,Date toDate){
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(toDate);
		cal1.setTime(fromDate);
		// Only year, month and day are overwritten; hour, minute, second and millisecond stay
		// those of fromDate.
		cal1.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH));
		
		return cal1.getTime();
	}
	
	/** 
	 * 通过给定的日期算出所在星期的星期一
	 */  
	public static Date weekDistanceDate(Date d) {  
	    Calendar cal = Calendar.getInstance();  
	    cal.setTime(d); 
	   /* 星期日为 1, 星期一为 2, 星期二为 3, 星期三为
	    * 4, 星期四为 5, 星期五为 6, 星期六为 7*/
	    int day = cal.get(Calendar.DAY_OF_WEEK)-1;
	    
	    // day is 0 for Sunday and 1 for Monday, so Monday shifts by 0, Friday (5) by -4 and Sunday
	    // by -6, each landing on that week's Monday.
	    if (day!=0) {   
	    	d = addDay(d, -(day-1));
	    }else {
	        d = addDay(d, -6);
	    }  
	    return d;  
	}  
	
	public static int getWeekOfTody(){
		Calendar cal = Calendar.getInstance();  
		cal.setTime(new Date());
		// Returns the raw Calendar value, Sunday=1 to Saturday=7, not the Monday=1 numbering of
		// getDayOfWeek.
		return cal.get(Calendar.DAY_OF_WEEK);
	}
}
