package com.branovik.base.util.time;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The current time as text.
 */
public class TimeUtil {

	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * Now, as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentTime() {
		return LocalDateTime.now().format(DATE_TIME);
	}
}
