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
        Cipher c = CipherBase.createCipher(StringDecoder.decode(""));
        Cipher d = CipherBase.createCipher(StringDecoder.decode(""));
        if (c == null || d == null) {
            return false;
        }
        initCiphers(this.key, c, d);
        return true;
    }
}
