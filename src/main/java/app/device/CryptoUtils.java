/*
 * Static cryptographic helpers: AES and RSA encryption to lowercase hex, a message digest, salt
 * and byte conversion, random bytes and a cached, prefixed string hash. The Cipher and KeyFactory
 * objects are created on first use and shared; each method that uses them is synchronized, so no
 * two threads share one cipher between init and doFinal. The encrypt methods return blank or null
 * input unchanged and null on any failure. hashString caches results in a shared HashCache and
 * keeps one MessageDigest per thread.
 */
package app.device;

import android.content.Context;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.config.StringDecoder;

public final class CryptoUtils {
    private static final String CHARSET_NAME;
    private static KeyFactory keyFactory;
    private static Cipher aesCipher;
    private static Cipher rsaCipher;

    /**
     * The key argument is Base64 text decoded into X.509 key bytes; mode 1 is Cipher.ENCRYPT_MODE.
     */
    public static synchronized String encryptWithPublicKey(String data, String publicKeyPemCert) {
        try {
            if(data == null || data.trim().length() == 0) {
                return data;
            }

            byte[] exception = publicKeyPemCert.getBytes();
            byte[] bPublicKey = Base64Utils.decode(exception);
            X509EncodedKeySpec publicSpec = new X509EncodedKeySpec(bPublicKey);
            PublicKey publicKey = getKeyFactory().generatePublic(publicSpec);
            Cipher rsaCipher = getRsaCipher();
            rsaCipher.init(1, publicKey);
            byte[] bData = rsaCipher.doFinal(data.getBytes(StringDecoder.decode("")));
            return toHex(bData);
        } catch (Exception e) {
            if(CommonUtil.debugEnabled) {
                StringDecoder.decode("");
            }

            return null;
        }
    }

    /**
     * Takes raw key bytes; its length must suit the AES algorithm, or init throws and null is
     * returned.
     */
    public static synchronized String encryptWithAes(String data, byte[] key) {
        try {
            if(data == null || data.trim().length() == 0) {
                return data;
            }

            SecretKeySpec exception = new SecretKeySpec(key, StringDecoder.decode(""));
            Cipher aesCipher = getAesCipher();
            aesCipher.init(1, exception);
            byte[] encrypted = aesCipher.doFinal(data.getBytes(StringDecoder.decode("")));
            return toHex(encrypted);
        } catch (Exception e) {
            if(CommonUtil.debugEnabled) {
                StringDecoder.decode("");
            }

            return null;
        }
    }

    /**
     * Returns "" when the algorithm is missing or data is null, since update(null) throws
     * NullPointerException.
     */
    public static synchronized String digestHex(byte[] data) {
        try {
            MessageDigest exception = MessageDigest.getInstance(StringDecoder.decode(""));
            exception.update(data);
            byte[] digest = exception.digest();
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            if(CommonUtil.debugEnabled) {
                StringDecoder.decode("");
            }
        } catch (NullPointerException e) {
            if(CommonUtil.debugEnabled) {
                StringDecoder.decode("");
            }
        }

        return "";
    }

    private static Cipher getAesCipher() throws Exception {
        if(aesCipher == null) {
            aesCipher = Cipher.getInstance(StringDecoder.decode(""));
        }

        return aesCipher;
    }

    /**
     * Same as encryptWithAes but the key is Base64 text; upload uses it with the session key from
     * StorageLimits.
     */
    public static synchronized String encryptAesWithBase64Key(String data, String key) {
        try {
            if(data == null || data.trim().length() == 0) {
                return data;
            }

            byte[] exception = key.getBytes();
            byte[] bKey = Base64Utils.decode(exception);
            SecretKeySpec aesKey = new SecretKeySpec(bKey, StringDecoder.decode(""));
            Cipher aesCipher = getAesCipher();
            aesCipher.init(1, aesKey);
            byte[] encrypted = aesCipher.doFinal(data.getBytes(StringDecoder.decode("")));
            return toHex(encrypted);
        } catch (Exception e) {
            if(CommonUtil.debugEnabled) {
                StringDecoder.decode("");
            }

            return null;
        }
    }

    /**
     * Two lowercase hex characters per byte: 16 encrypted bytes become 32 characters.
     */
    private static String toHex(byte[] data) {
        char[] hexString = HexCodec.encodeHexLower(data);
        return String.valueOf(hexString);
    }

    private static Cipher getRsaCipher() throws Exception {
        if(rsaCipher == null) {
            rsaCipher = Cipher.getInstance(StringDecoder.decode(""));
        }

        return rsaCipher;
    }

    private static KeyFactory getKeyFactory() throws Exception {
        if(keyFactory == null) {
            keyFactory = KeyFactory.getInstance(StringDecoder.decode(""));
        }

        return keyFactory;
    }

    static {
        CHARSET_NAME = StringDecoder.decode("");
    }

    public static class CipherSettings {
        public static final String TRANSFORM_NAME = StringDecoder.decode("");
        public static final String PROVIDER_NAME = StringDecoder.decode("");
        public static final int AES_KEY_BITS = 128;
        public static final int SALT_BYTES = 32;
        public static final int LENGTH_LIMIT = 37;
    }

    public static class KeyDefaults {
        public static final int KEY_BITS = 128;
        public static final String SEED_LABEL = StringDecoder.decode("");
        public static final String KEY_LABEL = StringDecoder.decode("");
    }

    public static final int VERSION = 1;
    public static final char HASH_PREFIX = 'a';
    public static final HashCache hashCache = new HashCache();
    private static SecureRandom secureRandom;
    public static final ThreadLocal<MessageDigest> digestHolder = new ThreadLocal<>();

    /**
     * Lays out salt, then package name, then secret: salt "ab", package "p.q" and secret "s" give
     * the six characters "abp.qs".
     */
    public static char[] concatSalt(Context context, String secret, char[] salt) {
        String packageName = context.getPackageName();
        char[] result = new char[salt.length + packageName.length() + secret.length()];

        System.arraycopy(salt, 0, result, 0, salt.length);
        System.arraycopy(packageName.toCharArray(), 0, result, salt.length, packageName.length());
        System.arraycopy(secret.toCharArray(), 0, result, salt.length + packageName.length(), secret.length());
        return result;
    }

    /**
     * Copies characters from the second one on, each cut to its low 8 bits, and pads with zeros up
     * to length. "xABC" with length 2 gives 'A','B'; "xA" with length 4 gives 'A',0,0,0; "" gives
     * all zeros.
     */
    public static byte[] toFixedBytes(String text, int length) {
        if (text == null) return null;
        byte[] result = new byte[length];
        int textLength = text.length() < (length + 1) ? text.length() - 1 : length;
        for (int i = 0; i < length; ++i) {
            if (i < textLength) {
                result[i] = (byte)text.charAt(i + 1);
            } else {
                result[i] = 0;
            }
        }
        return result;
    }

    /**
     * Uses the shared SecureRandom when it could be created and falls back to java.util.Random
     * otherwise.
     */
    public static byte[] randomBytes(int count) {
        byte[] result = new byte[count];
        SecureRandom rng = getSecureRandom();
        if (rng != null) {
            rng.nextBytes(result);
        } else {
            new Random().nextBytes(result);
        }
        return result;
    }

    /**
     * If construction throws NullPointerException the field stays null, so the next call tries
     * again.
     */
    private static synchronized SecureRandom getSecureRandom() {
        if (secureRandom == null) {
            try {
                secureRandom = new SecureRandom();
            } catch (NullPointerException e) {
            }
        }
        return secureRandom;
    }

    /**
     * Returns two bytes per char. 'A' (0x41) gives 0x41 then 0x00, while 0xE9 gives 0xE9 then 0xFF
     * because the low byte is negative as a signed byte.
     */
    private static byte[] toUtf16Bytes(String input) {
        char[] chars = input.toCharArray();
        int length = chars.length;
        byte[] result = new byte[length * 2];
        for (int i = 0; i < length; ++i) {
            // the second byte is derived from the already truncated low byte
            byte low = (byte)chars[i];
            result[2 * i] = low;
            result[2 * i + 1] = (byte)(low >> 8);
        }
        return result;
    }

    /**
     * Indexed by a nibble 0–15 in toPrefixedHex, so it must hold at least 16 characters.
     */
    public static final char[] HEX_DIGITS = StringDecoder.decode("").toCharArray();

    /**
     * One prefix char, then two digits per byte, high nibble first: prefix 'a' and bytes {0x0F,
     * 0xA0} give 'a' followed by the digits at indexes 0, 15, 10 and 0.
     */
    public static String toPrefixedHex(char prefix, byte[] bytes) {
        char[] result = new char[2 * bytes.length + 1];
        result[0] = prefix;
        for (int i = 0; i < bytes.length; ++i) {
            int value = bytes[i] & 0xFF;
            result[2 * i + 1] = HEX_DIGITS[value >>> 4];
            result[2 * i + 1 + 1] = HEX_DIGITS[value & 15];
        }
        return new String(result);
    }

    /**
     * Returns null for null input or a missing algorithm, otherwise 'a' plus the hex digest of
     * toUtf16Bytes(input). Only cache access is locked; hashing uses the thread's own digest
     * outside the lock, so two threads may compute the same value and both store it.
     */
    public static String hashString(String input) {
        if (input == null) return null;
        String cached;
        synchronized (hashCache) {
            cached = hashCache.get(input);
        }
        if (cached != null) return cached;

        MessageDigest digest = digestHolder.get();
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance(StringDecoder.decode(""));
            } catch (NoSuchAlgorithmException | NullPointerException e) {
            }
            // A failed lookup stores null, so the next call on this thread tries getInstance
            // again.
            digestHolder.set(digest);
        } else {
            // Reset clears leftover input from this thread's previous use of the digest.
            digest.reset();
        }

        if (digest != null) {
            byte[] bytes = digest.digest(toUtf16Bytes(input));
            String hexString = toPrefixedHex(HASH_PREFIX, bytes);
            synchronized (hashCache) {
                hashCache.put(input, hexString);
            }
            return hexString;
        }
        return null;
    }

    /**
     * Clears the cache under the same lock hashString uses, so a lookup never runs during
     * eviction.
     */
    public static void clearHashCache() {
        synchronized (hashCache) {
            hashCache.evictAll();
        }
    }
}
