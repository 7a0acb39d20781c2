/*
 * Holds a set of decoded text constants and the integer codes for channel types, with a check that
 * a code is one of those types. The TextKeys strings are decoded once, when that nested class is
 * first initialized.
 */
package app.device;

import app.config.StringDecoder;

public interface ChannelConstants
{
	public static class TextKeys
	{
		public static final String keyA = StringDecoder.decode("");
		public static final String keyB = StringDecoder.decode("");
		public static final String keyC = StringDecoder.decode("");
		public static final String keyD = StringDecoder.decode("");
		public static final String keyE = StringDecoder.decode("");
		public static final String keyF = StringDecoder.decode("");
		public static final String keyG = StringDecoder.decode("");
		public static final String keyH = StringDecoder.decode("");
		public static final String keyI = StringDecoder.decode("");
		public static final String keyJ = StringDecoder.decode("");
		public static final String keyK = StringDecoder.decode("");
		public static final String keyL = StringDecoder.decode("");
		public static final String keyM = StringDecoder.decode("");
		public static final String keyN = StringDecoder.decode("");
		public static final String keyO = StringDecoder.decode("");
		public static final String keyP = StringDecoder.decode("");
		public static final String keyQ = StringDecoder.decode("");
	}

	public static class ChannelTypes
	{
		public static final int ASSETS = 0;
		public static final int META_DATA = 1;
		public static final int UNKNOWN = 2;
		public static final int CUSTOM = 3;
		public static final int BLANK = 4;
		/**
		 * Accepts exactly the five codes 0 through 4; for example, 3 (CUSTOM) passes while 5 or -1
		 * fails.
		 */
		public static boolean isValid(int code)
		{
			return ASSETS == code
					|| META_DATA == code
					|| UNKNOWN == code
					|| CUSTOM == code
					|| BLANK == code;
		}
	}
}
