/*
 * Sets the global LogSwitches flags from a mode name. The first two modes turn flagC, flagD and
 * logFile on, the third turns all three off, and any other value throws IllegalArgumentException.
 */
package app.device;

import app.config.StringDecoder;

public class SwitchConfig
{
	private static final String modeFull = StringDecoder.decode("");
	private static final String modeLite = StringDecoder.decode("");
	private static final String modeOff = StringDecoder.decode("");

	public static void applyMode(String mode)
	{
		// The constant is on the left of equals, so a null mode skips every branch and ends at the
		// exception instead of a NullPointerException.
		if ( modeFull.equals(mode) )
		{
			LogSwitches.flagC = LogSwitches.flagD = true;
			LogSwitches.logFile = true;
		}
		else if ( modeLite.equals(mode) )
		{
			LogSwitches.flagC = LogSwitches.flagD = true;
			LogSwitches.logFile = true;
		}
		else if ( modeOff.equals(mode) )
		{
			LogSwitches.flagC = LogSwitches.flagD = false;
			LogSwitches.logFile = false;
		}
		else
			throw new IllegalArgumentException(StringDecoder.decode(""));
	}
}
