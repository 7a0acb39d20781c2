/*
 * Wraps one session key and, on unlock, builds an encrypting and a decrypting cipher from decoded
 * names, then passes both ciphers and the key to initCiphers.
 */
package app.device;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import app.config.StringDecoder;

public class CipherSession extends CipherBase {


    public CipherSession(SecretKey key) {
        this.key = key;
    }

    @Override
    public boolean unlock() {
        Cipher encryptCipher = CipherBase.createCipher(StringDecoder.decode(""));
        Cipher decryptCipher = CipherBase.createCipher(StringDecoder.decode(""));
        // If either cipher could not be created, unlock returns false and initCiphers is not
        // called.
        if (encryptCipher == null || decryptCipher == null) {
            return false;
        }
        initCiphers(this.key, encryptCipher, decryptCipher);
        return true;
    }
}
