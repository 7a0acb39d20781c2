/*
 * Holds fixed settings: a false enabled flag, version 1, three string keys decoded once at class
 * load, and a null fallback.
 */
package app.device;

import app.config.StringDecoder;

public final class ConfigHolderC
{
	public static final boolean enabled = false;

	public static final int version = 1;
	public static final String keyOne = StringDecoder.decode("");
	public static final String keyTwo = StringDecoder.decode("");
	public static final String keyThree = StringDecoder.decode("");

	public static final String fallbackValue = null;
}
