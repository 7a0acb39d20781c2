/*
 * Wraps a Runnable so that anything it throws is logged in verbose builds and rethrown inside a
 * RuntimeException. When timing is on, runs longer than one second are logged together with the
 * frame that built the wrapper. The creation stack is captured as an Exception in the constructor
 * and dropped after the first run.
 */
package app.device;

import app.config.StringDecoder;

public class SafeRunnable implements Runnable {
	private final Runnable	delegate;
	/**
	 * Runs that take longer than this many milliseconds are reported.
	 */
	private final long		slowThresholdMillis	= 1000;
	private boolean		debugTiming			= false;
	private Exception		creationStack;

	/**
	 * 默认，通过LogConfig的VERBOSE判断是否打印错误堆栈及耗时统计
	 */
	public SafeRunnable(Runnable runnable) {
		if (runnable == null) {
			throw new NullPointerException(StringDecoder.decode(""));
		}
		delegate = runnable;
		debugTiming = LogConfig.VERBOSE;
		// The stack is captured even though debugTiming follows VERBOSE, so this constructor pays
		// for a stack capture on every construction.
		this.creationStack = new Exception(StringDecoder.decode("") + delegate);
	}

	/**
	 * debugTiming为true且LogConfig的VERBOSE开启时，打印创建堆栈和耗时统计
	 */
	public SafeRunnable(Runnable runnable, boolean debugTiming) {
		if (runnable == null) {
			throw new NullPointerException(StringDecoder.decode(""));
		}
		delegate = runnable;
		this.debugTiming = debugTiming;
		if (debugTiming) {
			this.creationStack = new Exception(StringDecoder.decode("") + delegate);
		}
	}

	public void run() {
		long start = 0;
		if (debugTiming) {
			start = System.currentTimeMillis();
		}
		try {
			delegate.run();
		} catch (Throwable t) {
            if (LogConfig.VERBOSE) {
                Logger.warn(StringDecoder.decode("") + delegate, t);
                if (debugTiming) {
                    Logger.warn(StringDecoder.decode(""), creationStack);
                }
            }
            // Callers see a RuntimeException whose cause is the original throwable, not the
            // original type.
            throw new RuntimeException(t);
		} finally {
			if (debugTiming && LogConfig.VERBOSE) {
				long duration = System.currentTimeMillis() - start;
				if (duration > slowThresholdMillis && creationStack != null) {
					StackTraceElement[] stackTrace = creationStack.getStackTrace();
					// Frame 0 is the constructor, so frame 2 is two calls above it; when
					// ThreadUtils builds the wrapper, that is the code that posted the task.
					if (stackTrace == null || stackTrace.length < 3) {
						return;
					}
					final StackTraceElement traceElement = stackTrace[2];
					if (null == traceElement) {
						return;
					}
					StringBuilder sb = new StringBuilder();
					sb.append(traceElement.getClassName());
					sb.append('.');
					sb.append(traceElement.getMethodName());
					sb.append('[');
					sb.append(traceElement.getFileName());
					sb.append(':');
					sb.append(traceElement.getLineNumber());
					sb.append(']');
					Logger.debug(StringDecoder.decode("")
						+ sb + StringDecoder.decode("") + duration + StringDecoder.decode(""));
				}
			}
			// Cleared after the first run, so a repeated run has no creation stack to log or to
			// time against.
			creationStack = null;
		}
	}

	public String toString() {
		return StringDecoder.decode("") + delegate.toString() + StringDecoder.decode("");
	}
}
