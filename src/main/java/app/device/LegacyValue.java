/*
 * Exposes one string constant, decoded once at class load, through a getter.
 */
package app.device;

import app.config.StringDecoder;

@Deprecated
public class LegacyValue
{
	public static final String value = StringDecoder.decode("");

	public static String getValue()
	{
		return value;
	}
}
