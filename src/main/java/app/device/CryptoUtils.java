package app.device;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.config.StringDecoder;

public final class CryptoUtils {
    private static final String CHARSET_NAME;
    private static KeyFactory keyFactory;
    private static Cipher aesCipher;
    private static Cipher rsaCipher;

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
}
