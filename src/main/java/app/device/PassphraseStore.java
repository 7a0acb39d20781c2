/*
 * Turns an account password into a master key and uses it to protect per-session keys stored in an
 * EntryTable. unlock loads or creates a salt, derives a key from the password and that salt, hands
 * the key and two ciphers to initCiphers, and then wipes the password. openSession loads a stored
 * encrypted session key, or generates and stores a new one, and returns a CipherSession built on
 * it. isInitialized keeps an encrypted flag in the same table under a key derived from the
 * account, and both methods call the inherited encrypt and decrypt.
 */
package app.device;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.config.StringDecoder;

public class PassphraseStore extends CipherBase {

    private final EntryTable store;
    /**
     * Held until unlock has fully succeeded, then wiped and set to null.
     */
    private char[] password;
    private String account;

    public PassphraseStore(String account, EntryTable store, char[] password) {
        this.account = account;
        this.password = password;
        this.store = store;
    }

    private SecretKey toKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, StringDecoder.decode(""));
    }

    /**
     * Uses 37 iterations and the key length from CipherSettings, then rewraps the factory's key
     * bytes as a SecretKeySpec; any failure prints the trace and returns null.
     */
    private static SecretKey deriveKey(char[] chars, byte[] salt) {
        SecretKey result = null;
        try {
            PBEKeySpec password = new PBEKeySpec(
                    chars, salt,
                    37, CryptoUtils.CipherSettings.AES_KEY_BITS);
            SecretKeyFactory factory = SecretKeyFactory.getInstance(StringDecoder.decode(""));
            SecretKey k = factory.generateSecret(password);
            result = new SecretKeySpec(k.getEncoded(), StringDecoder.decode(""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Any failure is swallowed and yields null, which openSession checks for.
     */
    private SecretKey generateKey() {
        SecretKey key = null;
        try {
            KeyGenerator generator = KeyGenerator.getInstance(StringDecoder.decode(""));
            generator.init(CryptoUtils.KeyDefaults.KEY_BITS);
            key = generator.generateKey();
        } catch (Exception ex) {
        }
        return key;
    }

    @Override
    public boolean unlock() {
        // The salt is stored under a hash of the account plus a decoded suffix, so the same
        // account finds the same salt on every unlock.
        String hk = CryptoUtils.hashString(this.account + StringDecoder.decode(""));
        byte[] saltBytes = store.loadValue(hk);
        // A random salt is created and stored on first use.
        if (saltBytes == null) {
            saltBytes = CryptoUtils.randomBytes(CryptoUtils.CipherSettings.SALT_BYTES);
            // If the new salt cannot be stored, unlock fails rather than derive a key it could not
            // derive again next time.
            if (store.insertRow(hk, saltBytes) <= 0) {
                return false;
            }
        }
        SecretKey key = deriveKey(password, saltBytes);
        if (key == null) {
            return false;
        }
        Cipher master = CipherBase.createCipher(StringDecoder.decode(""));
        Cipher sessionC = CipherBase.createCipher(StringDecoder.decode(""));
        if (master == null || sessionC == null) {
            return false;
        }

        initCiphers(key, master, sessionC);

        // The password is wiped only after every step has succeeded; an early return leaves it in
        // place for another attempt.
        SecureErase.wipe(password);
        password = null;
        return true;
    }


    public CipherSession openSession(String sessionName) {
        ThreadUtils2.assertNotMainThread();
        SecretKey sessionKey;
        // Session keys are stored under a hash of the session name, and toFixedBytes turns that
        // same hash into 16 bytes that are passed to encrypt and decrypt, so both paths must start
        // from identical input.
        String sk = CryptoUtils.hashString(sessionName + StringDecoder.decode(""));
        byte[] protectedKey = store.loadValue(sk);
        // On first use a key is generated, encrypted and stored; if any step fails the method
        // returns null, so a key that could not be saved is never handed out.
        if (protectedKey == null) {
            sessionKey = generateKey();
            if (sessionKey == null) {
                return null;
            }
            protectedKey = encrypt(sessionKey.getEncoded(), CryptoUtils.toFixedBytes(sk, 16));
            if (protectedKey == null) {
                return null;
            }
            if (store.insertRow(sk, protectedKey) <= 0) {
                return null;
            }
        } else {
            byte[] keyBytes = decrypt(protectedKey, CryptoUtils.toFixedBytes(sk, 16));
            if (keyBytes == null) {
                return null;
            }
            sessionKey = toKey(keyBytes);
            if (sessionKey == null) {
                return null;
            }
        }

        // The session key gets its own ciphers through CipherSession.unlock, and the method
        // returns null if they cannot be built.
        CipherSession session = new CipherSession(sessionKey);
        if (!session.unlock()) {
            return null;
        }
        return session;
    }

    // Stores the flag 1 on the first call; later calls report whether the stored flag is 1.
    public boolean isInitialized() {
        String hk = CryptoUtils.hashString(this.account + StringDecoder.decode(""));
        byte[] initBytes = store.loadValue(hk);
        if (initBytes == null) {
            // The flag 1 is turned into bytes, encrypted with the 16 bytes derived from the hash,
            // and stored; the result is true only if the insert returns a row id above zero.
            byte[] protectedKey = encrypt(ByteUtil.fromInt(1), CryptoUtils.toFixedBytes(hk, 16));
            return store.insertRow(hk, protectedKey) > 0;
        } else {
            byte[] keyBytes = decrypt(initBytes, CryptoUtils.toFixedBytes(hk, 16));
            if (keyBytes == null) {
                return false;
            }
            // For example, a stored value that decrypts to 1 gives true, and any other integer
            // gives false.
            int flag = ByteUtil.toInt(keyBytes);
            return (flag == 1);
        }
    }
}
