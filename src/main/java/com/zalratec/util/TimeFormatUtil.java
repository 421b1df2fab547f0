/*
 * Trims a date-time string to its date part by parsing it and formatting it again.
 */
package com.zalratec.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeFormatUtil {

	/** "yyyy-MM-dd HH:mm:ss" 只取日期；null 返回 ""，无法解析的原样返回 */
	public static String formatOnlyDate(String time) {
		if (time == null)
			return "";
		// A new formatter on each call, since SimpleDateFormat keeps mutable state.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			// parse reads only the leading year-month-day and ignores the text after it, so the
			// time part is dropped.
			return format.format(format.parse(time));
		} catch (ParseException e) {
			return time;
		}
	}
}
