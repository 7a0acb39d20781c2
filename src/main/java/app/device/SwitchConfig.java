package app.device;

import app.config.StringDecoder;

public class SwitchConfig
{
	private static final String modeFull = StringDecoder.decode("");
	private static final String modeLite = StringDecoder.decode("");
	private static final String modeOff = StringDecoder.decode("");

	public static void applyMode(String mode)
	{
		if ( modeFull.equals(mode) )
		{
			FileReflectUtil.flagC = FileReflectUtil.flagD = true;
			FileReflectUtil.logFile = true;
		}
		else if ( modeLite.equals(mode) )
		{
			FileReflectUtil.flagC = FileReflectUtil.flagD = true;
			FileReflectUtil.logFile = true;
		}
		else if ( modeOff.equals(mode) )
		{
			FileReflectUtil.flagC = FileReflectUtil.flagD = false;
			FileReflectUtil.logFile = false;
		}
		else
			throw new IllegalArgumentException(StringDecoder.decode(""));
	}
}
