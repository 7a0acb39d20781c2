package app.device;

import app.config.StringDecoder;

public class SafeRunnable2 implements Runnable
{
	private final Runnable target;

	public SafeRunnable2(Runnable runnable)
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
