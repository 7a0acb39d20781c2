/*
 * Runs tasks on the main thread or on one shared background HandlerThread started when the class
 * loads, and checks which thread the caller is on. In debug builds each posted task is wrapped in
 * SafeRunnable, so failures are logged with context.
 */
package app.device;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.config.StringDecoder;

public class ThreadUtils {
	private static Handler		mainHandler		= new Handler(Looper.getMainLooper());
	private static HandlerThread	workerThread	= new HandlerThread(StringDecoder.decode(""));
	static {
		// Priority 3 is below Java's default thread priority of 5.
		workerThread.setPriority(3);
		workerThread.start();
	}
	/**
	 * Declared after the static block so the thread is already started; getLooper waits until that
	 * thread has prepared its looper.
	 */
	private static Handler		workerHandler	= new Handler(workerThread.getLooper());

	public static void assertMainThread() {
		if (!ThreadUtils.isMainThread()) {
			throw new IllegalStateException(StringDecoder.decode(""));
		}
	}

	public static void postToMain(Runnable runnable) {
		if (LogConfig.DEBUG) {
			mainHandler.post(new SafeRunnable(runnable));
		} else {
			mainHandler.post(runnable);
		}
	}

	public static void postToMainDelayed(Runnable runnable, int delay) {
		if (LogConfig.DEBUG) {
			mainHandler.postDelayed(new SafeRunnable(runnable), delay);
		} else {
			mainHandler.postDelayed(runnable, delay);
		}
	}

	public static void assertNotMainThread() {
		if (ThreadUtils.isMainThread())
			throw new IllegalStateException(StringDecoder.decode(""));
	}

	/**
	 * Puts the task ahead of tasks already queued on the worker, which can reorder work.
	 */
	public static void postToWorkerFront(Runnable runnable) {
		if (LogConfig.DEBUG) {
			workerHandler.postAtFrontOfQueue(new SafeRunnable(runnable));
		} else {
			workerHandler.postAtFrontOfQueue(runnable);
		}
	}

	public static void postToWorkerDelayed(Runnable runnable, int delay) {
		if (LogConfig.DEBUG) {
			workerHandler.postDelayed(new SafeRunnable(runnable), delay);
		} else {
			workerHandler.postDelayed(runnable, delay);
		}
	}

	public static void postToWorker(Runnable runnable) {
		if (LogConfig.DEBUG) {
			workerHandler.post(new SafeRunnable(runnable));
		} else {
			workerHandler.post(runnable);
		}
	}

	public static boolean isMainThread() {
		Looper myLooper = Looper.myLooper();
		// myLooper is null on threads without a looper, and equals then returns false.
		return Looper.getMainLooper().equals(myLooper);
	}

	public static Looper getWorkerLooper() {
		return workerThread.getLooper();
	}

	public static Handler getWorkerHandler() {
		return workerHandler;
	}
}
