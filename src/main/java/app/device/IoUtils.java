/*
 * Keeps the app's internal and external cache directories, captured by init, and builds file paths
 * beneath them, creating directories on request. It also has quiet close helpers for cursors,
 * descriptors, streams and sockets, plus helpers for reading streams and free space. init must run
 * before any cache-path method. Until then both base fields are null, and paths resolve relative
 * to the working directory.
 */
package app.device;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import app.config.StringDecoder;

public class IoUtils {
	private static final String	DEFAULT_SUBDIR	= StringDecoder.decode("");
	/**
	 * Set by the first init call; later calls keep the directories captured first.
	 */
	private static boolean		initialized		= false;
	private static File			externalCacheDir;
	private static File			internalCacheDir;

	/**
	 * Gives an external cache path and creates it as a directory.
	 */
	public static File getCacheFile(String fnode) {
		return getCacheFileInDir(false, fnode);
	}
	public static File getCacheFileIn(String subdir, String fnode, boolean internal) {
		return buildCacheFile(subdir, fnode, internal, true);
	}

	/**
	 * Builds base/subdir/DEFAULT_SUBDIR/fnode and drops fnode when it is null or blank after
	 * trimming; subdir "a" with fnode " b " gives base/a/DEFAULT_SUBDIR/b. With ensureExists, the
	 * whole path, fnode included, is created as a directory.
	 */
	public static File buildCacheFile(String subdir, String fnode, boolean internal, boolean ensureExists) {
		File cacheBase = internal ? internalCacheDir : externalCacheDir;
		File dirFile = new File(cacheBase, subdir);
		File subdirFile = new File(dirFile, DEFAULT_SUBDIR);
		if (fnode != null) {
			fnode = fnode.trim();
			if (fnode.length() > 0) {
				subdirFile = new File(subdirFile, fnode);
			}
		}
		if (ensureExists) {
			String path = subdirFile.getPath();
			ensureDirectory(path);
		}
		return subdirFile;
	}

	/**
	 * The subdir argument becomes the last path part, placed below a StringDecoder directory and
	 * DEFAULT_SUBDIR.
	 */
	public static File getCacheDir(boolean internal, String subdir) {
		return getCacheFileIn(StringDecoder.decode(""), subdir, internal);
	}

	public static void init(Context context) {
		if (initialized) {
			return;
		}
		// getExternalCacheDir can return null when external storage is unavailable, which roots
		// external paths at the working directory.
		externalCacheDir = context.getExternalCacheDir();
		internalCacheDir = context.getCacheDir();
		initialized = true;
	}

	/**
	 * Each close helper ignores null, swallows any Throwable, and prints it only when
	 * LogConfig.VERBOSE is set.
	 */
	public static void closeCursor(Cursor cursor) {
		if (cursor == null) {
			return;
		}
		try {
			cursor.close();
		} catch (Throwable e) {
			if (LogConfig.VERBOSE) {
				e.printStackTrace();
			}
		}
	}

	public static void closeClosable(SQLiteClosable closable) {
		if (closable == null) {
			return;
		}
		try {
			closable.close();
		} catch (Throwable e) {
			if (LogConfig.VERBOSE) {
				e.printStackTrace();
			}
		}
	}

	public static void closeDescriptor(ParcelFileDescriptor pfd) {
		if (pfd == null) {
			return;
		}
		try {
			pfd.close();
		} catch (Throwable e) {
			if (LogConfig.VERBOSE) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike the other close helpers, this one swallows only IOException, and silently; other
	 * throwables propagate.
	 */
	public static void closeStream(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	public static void closeServerSocket(ServerSocket socket) {
		if (socket == null) {
			return;
		}
		try {
			socket.close();
		} catch (Throwable e) {
			if (LogConfig.VERBOSE) {
				e.printStackTrace();
			}
		}
	}

	public static void closeSocket(Socket socket) {
		if (socket == null) {
			return;
		}
		try {
			socket.close();
		} catch (Throwable e) {
			if (LogConfig.VERBOSE) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes a plain file at the path so a directory can take its place. Returns the mkdirs
	 * result, or true when a directory is already there.
	 */
	public static boolean ensureDirectory(File dir) {
		if (dir.exists() && !dir.isDirectory()) {
			dir.delete();
		}
		if (!dir.exists()) {
			return dir.mkdirs();
		} else {
			return true;
		}
	}

	/**
	 * Reads in 1 KiB chunks until end of stream and leaves the stream open for the caller to
	 * close.
	 */
	public static byte[] readAllBytes(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
		byte buf[] = new byte[1024];
		while (true) {
			int i = is.read(buf, 0, 1024);
			if (i == -1) {
				break;
			}
			bos.write(buf, 0, i);
		}
		return bos.toByteArray();
	}

	/**
	 * Gives the bytes free to apps on the file system holding filePath. The product is taken in
	 * long, so large volumes do not overflow int.
	 */
	public static long getAvailableBytes(File filePath) {
		StatFs stat = new StatFs(filePath.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	public static File getInternalCacheFile(String fnode) {
		return getCacheFileIn(StringDecoder.decode(""), fnode, true);
	}

	public static File getCacheFileInDir(boolean internal, String fnode) {
		return getCacheFileIn(StringDecoder.decode(""), fnode, internal);
	}

	public static boolean ensureDirectory(String path) {
		return ensureDirectory(new File(path));
	}

}
