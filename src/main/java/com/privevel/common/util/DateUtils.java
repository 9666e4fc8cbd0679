package com.privevel.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/** @return today as yyyy-MM-dd */
	public static String getCurrDate() {
		// A new formatter each call, since SimpleDateFormat must not be shared between threads.
		// The default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** @return now as yyyy-MM-dd HH:mm:ss */
	public static String getCurrTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
