/*
 * Debug logging entry points that act only while DebugConfig.enabled is set.
 */
package app.device;

import app.config.StringDecoder;

public class DebugLog
{
	public static void logDebug(String msg)
	{
		if (DebugConfig.enabled)
		{
			StringDecoder.decode("KjQ=");
		}
	}

	public static void logDebugError(String msg, Throwable t)
	{
		if (DebugConfig.enabled)
		{
			StringDecoder.decode("KjQ=");
		}
	}
}
