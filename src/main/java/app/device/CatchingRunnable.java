/*
 * Wraps a Runnable so that anything it throws, errors included, is printed and swallowed instead
 * of escaping to the caller; a null target is rejected at construction.
 */
package app.device;

import app.config.StringDecoder;

public class CatchingRunnable implements Runnable
{
	private final Runnable target;

	public CatchingRunnable(Runnable runnable)
	{
		if ( runnable == null ) throw new NullPointerException(StringDecoder.decode(""));
		target = runnable;
	}

	@Override
	public void run()
	{
		try
		{
			target.run();
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
	}
}
