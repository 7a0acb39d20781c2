/*
 * Turns millisecond timestamps and Dates into text. formatTime joins local calendar fields with
 * StringDecoder separators, and formatDate uses a SimpleDateFormat with a decoded pattern and time
 * zone.
 */
package app.device;

import android.text.format.Time;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.StringDecoder;

public class TimeFormatter {

	public static String currentTimestamp() {
		long ts = System.currentTimeMillis();
		return formatTime(ts);
	}

	public static String formatTime(long ts) {
		Time time = new Time();
		time.set(ts);
		StringBuilder sb = new StringBuilder();
		sb.append(time.year);
		sb.append(StringDecoder.decode(""));
		// Time.month is zero-based, so January prints as 1. No field is zero-padded: minute 5
		// prints as 5.
		sb.append(time.month + 1);
		sb.append(StringDecoder.decode(""));
		sb.append(time.monthDay);
		sb.append(StringDecoder.decode(""));
		sb.append(time.hour);
		sb.append(StringDecoder.decode(""));
		sb.append(time.minute);
		sb.append(StringDecoder.decode(""));
		sb.append(time.second);
		return sb.toString();
	}

	public static String formatDate(Date date) {
		// A new formatter is made for each call because SimpleDateFormat is not thread-safe, and
		// Locale.US keeps the output independent of the device locale.
		SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("")));
		return sdf.format(date);
	}

}
