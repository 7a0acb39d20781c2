/*
 * Reads an envelope in a fixed order: it parses the header and checks a stored length, then
 * unwraps the session key with keyCipher and reads the body in full. After the trailer check, it
 * decrypts the body with dataCipher under the session key and an IV derived from that key,
 * optionally gunzips it, and writes the result. Every public entry point funnels into
 * decryptEnvelope and reports any failure as false instead of throwing.
 */
package app.device;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** SecureEnvelope 的读取端：读头部、解开会话密钥、解密（及解压）、校验尾部。 */
public class CipherDecryptor {
    private static final int TRAILER_SIZE = 12 + EnvelopeFormat.TRAILER_MAGIC.length();

    /** keyCipher 已按解包模式初始化；key 为调用方持有的密钥字节，此处不另用。 */
    public boolean decryptWithCiphers(InputStream in, int length, BoundedArrayOutputStream out,
                                      Cipher keyCipher, Cipher dataCipher, byte[] key) {
        return decryptEnvelope(in, length, out, keyCipher, dataCipher);
    }

    public boolean decrypt(InputStream in, long length, OutputStream out, Key key) {
        Cipher keyCipher = SecureEnvelope.createCipher(false, key);
        Cipher dataCipher = SecureEnvelope.getDefaultCipher();
        return keyCipher != null && dataCipher != null && decryptEnvelope(in, length, out, keyCipher, dataCipher);
    }

    public boolean decryptFile(String source, String dest, Key key) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(source);
            // The destination is created or truncated before decryption begins, so it exists even
            // when false is returned.
            out = new FileOutputStream(dest);
            return decrypt(in, new File(source).length(), out, key);
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeStream(in);
            IoUtils.closeStream(out);
        }
    }

    private boolean decryptEnvelope(InputStream raw, long length, OutputStream out, Cipher keyCipher, Cipher dataCipher) {
        try {
            CountingInputStream in = new CountingInputStream(raw);
            EnvelopeFormat.Header header = EnvelopeFormat.readHeader(in);
            // The int is compared with the byte count taken after readInt returns, so it must
            // equal the number of header bytes including the int itself.
            if (StreamIo.readInt(in) != in.getCount()) {
                return false;
            }
            byte[] sessionKey = keyCipher.doFinal(header.key);
            // The body is everything left except the trailer; for a 1000-byte envelope whose
            // header used 64 bytes, that is 936 minus TRAILER_SIZE bytes.
            byte[] body = new byte[(int) (length - in.getCount() - TRAILER_SIZE)];
            int off = 0;
            while (off < body.length) {
                int n = in.read(body, off, body.length - off);
                if (n < 0) {
                    return false;
                }
                off += n;
            }
            EnvelopeFormat.verifyHeader(in, in.getChecksum(), in.getCount());
            // The key algorithm is the first segment of the transformation, so
            // "AES/CBC/PKCS5Padding" gives "AES".
            String algorithm = dataCipher.getAlgorithm().split("/")[0];
            dataCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, algorithm),
                    new IvParameterSpec(EnvelopeFormat.digestTruncated(sessionKey)));
            InputStream plain = new ByteArrayInputStream(dataCipher.doFinal(body));
            if (header.compressed) {
                plain = new GZIPInputStream(plain);
            }
            // Output is written once, after decryption and decompression have both succeeded, so a
            // failed envelope writes nothing to out here.
            out.write(IoUtils.readAllBytes(plain));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
