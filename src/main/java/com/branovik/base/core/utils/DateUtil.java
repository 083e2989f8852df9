/*
 * Gives the system clock's local date and time, in the default zone and with no offset.
 */
package com.branovik.base.core.utils;

import java.time.LocalDateTime;

public class DateUtil {

	public static LocalDateTime getCurrentDate() {
		return LocalDateTime.now();
	}
}
