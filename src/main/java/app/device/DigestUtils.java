/*
 * Computes hex message digests of strings, byte arrays, package signatures and files, taking each
 * algorithm name from StringDecoder. The synchronous paths all end in digestHex, which runs
 * MessageDigest and formats the bytes with toHexString. File digests run on the ThreadUtils worker
 * thread and report through a FileDigestCallback. The PackageManager is cached in a static field
 * on first use, so the first Context passed in supplies the manager that later calls share.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.config.StringDecoder;

public class DigestUtils {

    /**
     * Filled from the first Context passed in and never reset.
     */
    private static PackageManager packageManager = null;

    /**
     * Digests signature 0 of packageName and returns null on any failure.
     */
    public static String getPackageSignature(Context context, String packageName) {
        return getPackageSignatureDigest(context, StringDecoder.decode(""), packageName, 0);

    }

    /**
     * Looks up the package with its signatures and digests the one at index; returns null when the
     * package is unknown, when index is out of range, or when any other Exception is thrown.
     */
    public static String getPackageSignatureDigest(Context context, String type, String pkgName,
                                                   int index) {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        try {
            PackageInfo info = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature signature = info.signatures[index];
            return digestHex(type, signature.toByteArray());

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the platform default charset, so non-ASCII text can hash differently where defaults
     * differ.
     */
    public static String hashString(String str) {
        return digestHex(StringDecoder.decode(""), str.getBytes());
    }

    /**
     * If the algorithm is unknown, it returns the array's identity hash in decimal instead of a
     * hex digest; that value depends on the array object, not its contents.
     */
    private static String digestHex(String algo, byte[] bytes) {
        try {
            MessageDigest digester = MessageDigest.getInstance(algo);
            digester.reset();
            digester.update(bytes);
            byte[] digest = digester.digest();
            return toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(bytes.hashCode());
        }
    }

    public static String hashBytes(byte[] bytes) {
        return digestHex(StringDecoder.decode(""), bytes);
    }

    public static void digestFileAsync(final String path, final FileDigestCallback onDigestOver) {
        digestFileInternal(StringDecoder.decode(""), path, onDigestOver);
    }

    /**
     * A null callback makes this a no-op. A missing or unreadable file gets onResult with null at
     * once on the calling thread, while a readable file is hashed on the worker thread, so results
     * can arrive on either thread.
     */
    private static void digestFileInternal(final String algo, final String path,
                                           final FileDigestCallback callback) {
        if (callback == null) {
            return;
        }
        final File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            callback.onResult(path, null);
        } else {
            ThreadUtils.postToWorker(new Runnable() {
                public void run() {
                    InputStream fis = null;
                    try {
                        MessageDigest digester = MessageDigest.getInstance(algo);
                        digester.reset();
                        fis = new FileInputStream(file);
                        byte buffer[] = new byte[4 * 1024];
                        long progress = 0;
                        // available() only estimates the bytes left, so all need not match the
                        // final progress.
                        long all = fis.available();
                        int len;
                        // Reads 4 KiB chunks until read returns 0 or -1 and reports the running
                        // total after each chunk; a 10000-byte file reports 4096, 8192, then
                        // 10000.
                        do {
                            len = fis.read(buffer);
                            if (len > 0) {
                                digester.update(buffer, 0, len);
                                progress = progress + len;
                                callback.onProgress(path, progress, all);
                            }
                        } while (len > 0);
                        fis.close();
                        byte[] digest = digester.digest();
                        String hexDigest = toHexString(digest);
                        callback.onResult(path, hexDigest);
                    } catch (Exception e) {
                        IoUtils.closeStream(fis);
                        callback.onResult(path, null);
                    }
                }
            });
        }
    }

    /**
     * Progress is the bytes read so far against the available() estimate; the result is the hex
     * digest, or null on failure.
     */
    public interface FileDigestCallback {

        void onProgress(String path, long progress, long all);

        void onResult(String path, String digest);
    }

    /**
     * Feeds h as four bytes, least significant first: 0x01020304 is fed as 04 03 02 01.
     */
    public static void updateWithInt(MessageDigest md5, int h) {
        byte bytes[] = new byte[4];
        for (int i = 0; i < 4; i++) {
            int offset = i * 8;
            byte b = (byte) ((h >> offset) & 0xFF);
            bytes[i] = b;
        }
        md5.update(bytes);
    }

    /**
     * Uses the same least-significant-first layout over eight bytes.
     */
    public static void updateWithLong(MessageDigest md5, long h) {
        byte bytes[] = new byte[8];
        for (int i = 0; i < 8; i++) {
            int offset = i * 8;
            byte b = (byte) ((h >> offset) & 0xFF);
            bytes[i] = b;
        }
        md5.update(bytes);
    }

    /**
     * Masks each byte to 0..255 and writes it with Integer.toHexString in lowercase. Values below
     * 16 get a StringDecoder prefix before their single digit: 0x0A gives that prefix plus a,
     * while 0xAB gives ab.
     */
    public static String toHexString(byte[] key) {
        final StringBuilder hex = new StringBuilder(2 * key.length);
        for (final byte b : key) {
            int v = b & 0xFF;
            if (v < 16) {
                hex.append(StringDecoder.decode("")).append(Integer.toHexString(v));
            } else if (v >= 16) {
                hex.append(Integer.toHexString(v));
            }
        }
        return hex.toString();
    }

    public static String getPackageSignatureAlt(Context context, String packageName) {
        return getPackageSignatureDigest(context, StringDecoder.decode(""), packageName, 0);

    }

    public static String hashText(String str) {
        return digestHex(StringDecoder.decode(""), str.getBytes());
    }

    public static String hashRawBytes(byte[] bytes) {
        return digestHex(StringDecoder.decode(""), bytes);
    }

    public static void digestFileWithCallback(final String path, final FileDigestCallback onDigestOver) {
        digestFileInternal(StringDecoder.decode(""), path, onDigestOver);
    }

    /**
     * Encodes with a charset named by StringDecoder; if that charset is unsupported, it falls back
     * to the platform default bytes.
     */
    public static String hashStringEncoded(String str) {
        try {
            return digestHex(StringDecoder.decode(""), str.getBytes(StringDecoder.decode("")));
        } catch (UnsupportedEncodingException e) {
            return digestHex(StringDecoder.decode(""), str.getBytes());
        }
    }

    public static String hashStringCharset(String str) {
        try {
            return digestHex(StringDecoder.decode(""), str.getBytes(StringDecoder.decode("")));
        } catch (UnsupportedEncodingException e) {
            return digestHex(StringDecoder.decode(""), str.getBytes());
        }
    }
}
