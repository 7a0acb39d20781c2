/*
 * Posts Runnables to the main thread or to one background HandlerThread, which is created and
 * started when the class is initialized. While DebugConfig.enabled is set, each Runnable is
 * wrapped in a CatchingRunnable first. Since there is a single worker thread, worker tasks run one
 * at a time in queue order; postToWorkerFront places a task ahead of those already waiting.
 */
package app.device;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.config.StringDecoder;

public class ThreadUtils2
{
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private static HandlerThread workerThread = new HandlerThread(StringDecoder.decode(""));
	private static Handler workerHandler;

	static
	{
		// Thread priority 3 is below the default normal priority of 5.
		workerThread.setPriority(3);
		// The thread must be started before getLooper, because a HandlerThread's getLooper returns
		// null until the thread is alive.
		workerThread.start();

		ThreadUtils2.workerHandler = new Handler(workerThread.getLooper());
	}

	public static void postToMainThread(Runnable r)
	{
		if (DebugConfig.enabled)
		{
			mainHandler.post(new CatchingRunnable(r));
		}
		else
		{
			mainHandler.post(r);
		}
	}
	public static void postToMainThreadDelayed(Runnable r, int delayMillis)
	{
		if (DebugConfig.enabled)
		{
			mainHandler.postDelayed(new CatchingRunnable(r), delayMillis);
		}
		else
		{
			mainHandler.postDelayed(r, delayMillis);
		}
	}

	public static boolean isMainThread()
	{
		// myLooper is null on a thread without a looper, and equals then gives false.
		Looper ml = Looper.myLooper();
		final Looper mainLooper = Looper.getMainLooper();
		return mainLooper.equals(ml);
	}

	public static void assertMainThread()
	{
		if (!isMainThread())
		{
			throw new IllegalStateException(StringDecoder.decode(""));
		}
	}
	public static void assertNotMainThread()
	{
		if (isMainThread())
		{
			throw new IllegalStateException(StringDecoder.decode(""));
		}
	}

	public static Looper getWorkerLooper()
	{
		return workerThread.getLooper();
	}

	public static void postToWorker(Runnable r)
	{
		if (DebugConfig.enabled)
		{
			workerHandler.post(new CatchingRunnable(r));
		}
		else
		{
			workerHandler.post(r);
		}
	}

	public static void postToWorkerDelayed(Runnable r, int delayMillis)
	{
		if (DebugConfig.enabled)
		{
			workerHandler.postDelayed(new CatchingRunnable(r), delayMillis);
		}
		else
		{
			workerHandler.postDelayed(r, delayMillis);
		}
	}
	public static void postToWorkerFront(Runnable r)
	{
		if (DebugConfig.enabled)
		{
			workerHandler.postAtFrontOfQueue(new CatchingRunnable(r));
		}
		else
		{
			workerHandler.postAtFrontOfQueue(r);
		}
	}

	public static Handler getWorkerHandler()
	{
		return workerHandler;
	}
}
