/*
 * Every public method goes through parse, which uses a new SimpleDateFormat in the default locale
 * and time zone on each call. Input that is null, empty or malformed gives a fixed fallback
 * instead of an exception.
 */
package com.yy.util.date;

import com.yy.util.string.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，日期字符串格式为 yyyy-MM-dd HH:mm:ss（默认时区）
 */
public class DateUtils {

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 解析日期，为空或无法解析时返回 null
	 */
	private static Date parse(String date) {
		if (StringUtils.isEmpty(date)) {
			return null;
		}
		try {
			return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 两个时间是否在同一天
	 */
	private static boolean isSameDay(Calendar a, Calendar b) {
		// Compares the year and the day of the year, so 23:59 and 00:01 on the following day count
		// as different days.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 是否是今天，为空或无法解析时返回 false
	 */
	public static boolean isToday(String date) {
		Date d = parse(date);
		if (d == null) {
			return false;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return isSameDay(cal, Calendar.getInstance());
	}

	/**
	 * 按 pattern 格式化日期，为空或无法解析时返回 ""
	 */
	public static String getDateFormat(String date, String pattern) {
		Date d = parse(date);
		if (d == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
	}

	/**
	 * 显示用的时间：刚刚、N分钟前、N小时前、昨天、MM-dd；为空或无法解析时返回 ""
	 */
	public static String getTimeStringDisplay(String date) {
		Date d = parse(date);
		if (d == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// A time in the future gives a negative diff; it is below MINUTE, so it shows as 刚刚.
		long diff = now.getTimeInMillis() - cal.getTimeInMillis();
		if (diff < MINUTE) {
			return "刚刚";
		}
		if (diff < HOUR) {
			return (diff / MINUTE) + "分钟前";
		}
		// Hours show only within the same calendar day. At 15:00, a time of 13:30 gives 5,400,000
		// / 3,600,000 = 1, so the result is 1小时前. At 00:30, a time 90 minutes earlier falls on the
		// day before and shows 昨天.
		if (diff < DAY && isSameDay(cal, now)) {
			return (diff / HOUR) + "小时前";
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (isSameDay(cal, yesterday)) {
			return "昨天";
		}
		return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(d);
	}
}
