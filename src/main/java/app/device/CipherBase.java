/*
 * Base for objects that encrypt and decrypt with one secret key. initCiphers installs the key and
 * both Cipher instances, and encrypt and decrypt reinitialize the matching cipher with a
 * caller-supplied IV on every call. Until initCiphers runs both ciphers are null, and run catches
 * the resulting exception and returns null.
 */
package app.device;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/** 持有密钥与加/解密 Cipher；unlock 负责准备它们。 */
public abstract class CipherBase {
    protected SecretKey key;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /** 创建 Cipher，失败时为 null。 */
    public static Cipher createCipher(String transformation) {
        try {
            return Cipher.getInstance(transformation);
        } catch (Exception e) {
            return null;
        }
    }

    protected void initCiphers(SecretKey key, Cipher encrypt, Cipher decrypt) {
        this.key = key;
        this.encryptCipher = encrypt;
        this.decryptCipher = decrypt;
    }

    public byte[] encrypt(byte[] data, byte[] iv) {
        return run(encryptCipher, Cipher.ENCRYPT_MODE, data, iv);
    }

    public byte[] decrypt(byte[] data, byte[] iv) {
        return run(decryptCipher, Cipher.DECRYPT_MODE, data, iv);
    }

    /**
     * Synchronized because init and doFinal change the state of the shared Cipher; any failure,
     * such as a wrong IV length or bad padding, yields null instead of an exception.
     */
    private synchronized byte[] run(Cipher cipher, int mode, byte[] data, byte[] iv) {
        try {
            cipher.init(mode, key, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public abstract boolean unlock();
}
