/*
 * Tags the calling thread's network traffic through TrafficStats, only on API 14 and above and
 * only while enabled is true. The TAG_ constants are tag values grouped by the digit after the
 * leading 1. A tag stays on the thread until clearTag runs on that same thread.
 */
package app.device;

import android.annotation.SuppressLint;
import android.net.TrafficStats;
import android.os.Build;

import app.config.StringDecoder;

public class TrafficStatsHelper {

	private static final String	TAG					= StringDecoder.decode("");

	private static final boolean	DEBUG				= LogConfig.DEBUG;

	/**
	 * Public and mutable, so tagging can be switched off at run time; every call checks it.
	 */
	public static boolean			enabled				= LogConfig.ENABLED;

	public static final int		TAG_0_A				= 0x10000;
	public static final int		TAG_0_B				= 0x10001;
	public static final int		TAG_1_A				= 0x11000;
	public static final int		TAG_1_B				= 0x11001;
	public static final int		TAG_1_C				= 0x11002;
	public static final int		TAG_1_D				= 0x11003;
	public static final int		TAG_2_A				= 0x12000;
	public static final int		TAG_2_B				= 0x12001;
	public static final int		TAG_2_C				= 0x12002;
	public static final int		TAG_3_A				= 0x13000;
	public static final int		TAG_3_B				= 0x13001;
	public static final int		TAG_3_C				= 0x13002;
	public static final int		TAG_3_D				= 0x13003;
	public static final int		TAG_3_E				= 0x13004;
	public static final int		TAG_3_F				= 0x13005;
	public static final int		TAG_4_A				= 0x15000;

	@SuppressLint("NewApi")
	public static void clearTag() {
		if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			TrafficStats.clearThreadStatsTag();
		}
	}

	@SuppressLint("NewApi")
	public static void setTag(int tag) {
		if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (DEBUG) {
				Logger.info(StringDecoder.decode("") + Integer.toHexString(tag) + StringDecoder.decode("")
					+ Thread.currentThread().getName());
				int oldTag = TrafficStats.getThreadStatsTag();
				// In debug builds, a tag other than 0 or -1 already on the thread triggers a
				// warning and a stack dump, because the new tag overwrites it.
				if (oldTag != 0 && oldTag != -1) {
					Logger.warn(StringDecoder.decode("") + Integer.toHexString(oldTag));
					Thread.dumpStack();
				}
			}
			TrafficStats.setThreadStatsTag(tag);
		}
	}
}
