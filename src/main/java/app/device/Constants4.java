package app.device;

import app.config.StringDecoder;

public interface Constants4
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

	public static class CodeValues
	{
		public static final int CODE_A = 0;
		public static final int CODE_B = 1;
		public static final int CODE_C = 2;
		public static final int CODE_D = 3;
		public static final int CODE_E = 4;
		public static boolean isValidCode(int code)
		{
			return CODE_A == code
					|| 1 == code
					|| 2 == code
					|| 3 == code
					|| 4 == code;
		}
	}
}
