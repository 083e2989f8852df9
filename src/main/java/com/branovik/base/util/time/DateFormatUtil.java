package com.branovik.base.util.time;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Conversions between the date types.
 */
public class DateFormatUtil {

	/**
	 * The date-time in the system zone as a Date; null for null.
	 */
	public static Date parse(LocalDateTime localDateTime) {
		return localDateTime == null ? null : Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
	}
}
