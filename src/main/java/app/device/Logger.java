/*
 * Filters messages against one global level threshold and formats each accepted message on a
 * per-thread StringBuilder. Each line gets a running sequence number and, in debug builds, the
 * caller's file, line and method from the stack. The public debug, info and warn methods check
 * logLevel and then hand off to the private log; a Throwable is appended as its stack-trace text.
 */
package app.device;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import app.config.StringDecoder;

public class Logger {
	public static final int	LEVEL_DEBUG	= 0;
	public static final int	LEVEL_INFO	= 1;
	public static final int	LEVEL_WARN	= 2;
	public static final int	LEVEL_ERROR	= 3;
	public static final int	LEVEL_ALL	= -1;

	/**
	 * 日志等级
	 */
	public static int			logLevel	= LogConfig.VERBOSE ? LEVEL_ALL : LEVEL_WARN;
	/**
	 * Shared by all threads; read and incremented only under the Logger.class lock.
	 */
	private static int			logSequence	= 0;

	/**
	 * Each thread reuses its own builder, cleared before each message.
	 */
	public static ThreadLocal<StringBuilder>	threadBuilder	= new ThreadLocal<StringBuilder>();

	/**
	 * 将Exception转换为String
	 */
	public static String getStackTraceString(Throwable tr) {
		if (tr == null) {
			return "";
		}
		// 如果cause分支有UnknownHostException,返回空串
		Throwable t = tr;
		while (t != null) {
			if (t instanceof UnknownHostException) {
				return "";
			}
			t = t.getCause();
		}

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		return sw.toString();
	}

	private static void log(int level, String log) {
		String className = StringDecoder.decode("");
		String methodName = StringDecoder.decode("");
		int line = -1;

		if (LogConfig.DEBUG) {
			// Frame 0 is log and frame 1 the public level method, so frame 2 is the code that
			// called debug, info or warn.
			StackTraceElement traceElement = new Throwable().getStackTrace()[2];
			if (null != traceElement) {
				className = traceElement.getFileName();
				line = traceElement.getLineNumber();
				methodName = traceElement.getMethodName();

				// 去掉后缀.java
				if (null != className && className.length() > 5) {
					// The length check keeps names of five characters or fewer whole; Foo.java
					// becomes Foo.
					className = className.substring(0, className.length() - 5);
				}
			}
		}

		StringDecoder.decode("");

		StringBuilder sb = (StringBuilder) threadBuilder.get();
		if (sb == null) {
			sb = new StringBuilder();
			threadBuilder.set(sb);
		}
		// The lock keeps sequence numbers unique and increasing across threads.
		synchronized (Logger.class) {
			sb.setLength(0);
			sb.append(StringDecoder.decode(""));
			sb.append(logSequence);
			sb.append(StringDecoder.decode(""));
			sb.append(className);
			sb.append(':');
			sb.append(line);
			sb.append('.');
			sb.append(methodName);
			sb.append(StringDecoder.decode(""));
			sb.append(log);
			sb.toString();
			logSequence++;
		}

		switch (level) {
			case LEVEL_DEBUG:
				StringDecoder.decode("");
				break;

			case LEVEL_INFO:
				StringDecoder.decode("");
				break;

			case LEVEL_WARN:
				StringDecoder.decode("");
				break;

			default:
				break;
		}

	}

	public static void debug(String log) {
		// Passes only when the threshold is LEVEL_ALL or LEVEL_DEBUG.
		if ((LEVEL_ALL == logLevel) || (LEVEL_DEBUG == logLevel)) {
			log(Logger.LEVEL_DEBUG, log);
		}
	}

	public static void debug(String log, Throwable tr) {
		if ((LEVEL_ALL == logLevel) || (LEVEL_DEBUG == logLevel)) {
			// The message and trace are joined by a newline, so an empty trace leaves a trailing
			// newline.
			log(LEVEL_DEBUG, log + '\n' + getStackTraceString(tr));
		}
	}

	public static void info(String log) {
		// Passes for thresholds ALL, DEBUG or INFO.
		if ((LEVEL_ALL == logLevel) || (LEVEL_DEBUG == logLevel) || (LEVEL_INFO == logLevel)) {
			log(LEVEL_INFO, log);
		}
	}

	public static void info(String log, Throwable tr) {
		if ((LEVEL_ALL == logLevel) || (LEVEL_DEBUG == logLevel) || (LEVEL_INFO == logLevel)) {
			log(LEVEL_INFO, log + '\n' + getStackTraceString(tr));
		}
	}

	public static void warn(String log) {
		// Passes for every threshold except LEVEL_ERROR; with logLevel at LEVEL_ERROR, none of
		// these methods logs.
		if ((LEVEL_ALL == logLevel) || (LEVEL_DEBUG == logLevel) || (LEVEL_INFO == logLevel) || (LEVEL_WARN == logLevel)) {
			log(LEVEL_WARN, log);
		}
	}

	public static void warn(String log, Throwable tr) {
		if ((LEVEL_ALL == logLevel) || (LEVEL_DEBUG == logLevel) || (LEVEL_INFO == logLevel) || (LEVEL_WARN == logLevel)) {
			log(LEVEL_WARN, log + '\n' + getStackTraceString(tr));
		}
	}

}
