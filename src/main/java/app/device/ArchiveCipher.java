/*
 * Builds and parses a chunked archive format. Each chunk is optionally raw-deflated and then
 * encrypted with a per-archive session key, and that session key is itself encrypted under a key
 * pair and stored in the header. A writer calls init2 to load both keys and make a session key,
 * then calls writeHeader, then writeBlock with each encodeBlock result, and finally writeTrailer.
 * A reader calls setPublicKey and then decryptChunks, which runs readHeader, recovers the session
 * key with publicCipher, passes each readBlock result through decodeBlock and ends with
 * verifyTrailer. Fields are separated by a fixed marker int that checkMarker enforces on read.
 */
package app.device;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.config.StringDecoder;

public class ArchiveCipher {
    /**
     * Parsed header values returned by readHeader; wrappedKey is the encrypted session key that
     * decryptChunks passes to publicCipher.
     */
    public class Header {
        public String tag;
        public boolean compressed;
        public int chunkCount;
        public byte[] digest;
        public byte[] wrappedKey;
    }

    private static final String HEADER_TAG = StringDecoder.decode("");
    private static final String TRAILER_TAG = StringDecoder.decode("");
    public static final String DIGEST_ALGORITHM = StringDecoder.decode("");
    /**
     * Fixed separator written before or between fields; any other value read in its place aborts
     * parsing.
     */
    private static final int MARKER = 1635010898;
    /**
     * Added to the byte count that precedes the trailer to form the trailer's size field; see
     * verifyTrailer.
     */
    private static final int TRAILER_SIZE = 16;
    /**
     * Initial size and growth step for the compression scratch buffers.
     */
    private static final int BUFFER_SIZE = 8192;
    private static final int VERSION = 2;
    /**
     * Scratch buffers for encodeBlock and decodeBlock; they grow in BUFFER_SIZE steps and the
     * larger array is kept for later calls.
     */
    private byte[] deflateBuffer;
    private byte[] inflateBuffer;
    private PrivateKey privateKey;
    private PublicKey publicKey;
    private SecretKey secretKey;
    private Cipher rsaCipher;
    private Cipher aesCipher;
    /**
     * Decrypt-mode cipher on the public key, set by setPublicKey; used to unwrap the session key
     * when reading.
     */
    private Cipher publicCipher;
    private byte[] encodedPublicKey;
    private KeyGenerator keyGenerator;
    /**
     * Session key encrypted by rsaCipher; writeHeader writes it into each header.
     */
    private byte[] wrappedSessionKey;

    /**
     * Close errors are discarded so that cleanup in a finally block cannot replace the exception
     * that is already propagating.
     */
    private void closeQuietly(Closeable s) {
        if (s != null) try {s.close();} catch (Throwable e) {}
    }

    public ArchiveCipher() {
        deflateBuffer = new byte[BUFFER_SIZE];
        inflateBuffer = new byte[BUFFER_SIZE];
    }

    /**
     * Must be called on a fresh CountingInputStream, because the final size check compares the
     * stored header length with the total bytes read. The tag is read before its marker is
     * checked, so a bad marker is reported ahead of a bad tag. The stored digest must equal the
     * caller's digest, which in decryptChunks ties the archive to one public key and cache key.
     */
    public Header readHeader(CountingInputStream in, byte[] digest) throws IOException {
        if (in.getCount() != 0) {
            throw new IOException(StringDecoder.decode(""));
        }
        String tag = StreamIo.readString(in, HEADER_TAG.length());
        checkMarker(in);
        if (!tag.equals(HEADER_TAG)) {
            throw new IOException(StringDecoder.decode("") + tag);
        }
        byte[] fileDigest = StreamIo.readBytes(in);
        checkMarker(in);
        if (!Arrays.equals(digest, fileDigest)) {
            throw new IOException(StringDecoder.decode("") +
                HexCodec.encodeHexString(digest) + StringDecoder.decode("") + HexCodec.encodeHexString(fileDigest));
        }
        byte[] wrappedSessionKey = StreamIo.readBytes(in);
        checkMarker(in);
        boolean flag = StreamIo.readBoolean(in);
        checkMarker(in);
        int chunkCount = StreamIo.readInt(in);
        checkMarker(in);
        int headerSize = StreamIo.readInt(in);
        // headerSize was written as the byte count just after itself, so any extra or missing
        // header bytes make the two counts differ.
        if (in.getCount() != headerSize) {
            throw new IOException(StringDecoder.decode("") + headerSize + StringDecoder.decode("") + in.getCount());
        }
        Header header = new Header();
        header.tag = tag;
        header.compressed = flag;
        header.chunkCount = chunkCount;
        header.digest = fileDigest;
        header.wrappedKey = wrappedSessionKey;
        return header;
    }

    /**
     * Hashes the encoded public key followed by data, so init2 or setPublicKey must have run first
     * to set encodedPublicKey. The digest is reset before use, so any earlier state in it is
     * dropped.
     */
    public byte[] computeKeyDigest(MessageDigest digest, byte[] data) {
        if (!digest.getAlgorithm().equals(DIGEST_ALGORITHM)) {
            throw new RuntimeException(StringDecoder.decode("") + digest.getAlgorithm());
        }
        digest.reset();
        digest.update(encodedPublicKey, 0, encodedPublicKey.length);
        digest.update(data, 0, data.length);
        return digest.digest();
    }

    /**
     * Compressed blocks are raw-deflated (nowrap, default level) into deflateBuffer before
     * encryption; uncompressed blocks are encrypted as they are. Needs aesCipher from
     * generateSessionKey.
     */
    public byte[] encodeBlock(byte[] data, boolean compressed)
            throws IllegalBlockSizeException, BadPaddingException {
        byte[] encoded;
        if (compressed) {
            Deflater deflater = new Deflater(-1, true);
            deflater.setInput(data, 0, data.length);
            deflater.finish();
            int writeIndex = 0;
            while (!deflater.finished()) {
                writeIndex += deflater.deflate(deflateBuffer, writeIndex, deflateBuffer.length - writeIndex);
                // When the buffer fills, it grows by BUFFER_SIZE and keeps the bytes already
                // written. For example, 10000 bytes of output fill 8192 bytes, the buffer grows to
                // 16384, and the loop continues writing at index 8192.
                if (writeIndex >= deflateBuffer.length) {
                    byte[] newBuffer = new byte[deflateBuffer.length + BUFFER_SIZE];
                    System.arraycopy(deflateBuffer, 0, newBuffer, 0, writeIndex);
                    deflateBuffer = newBuffer;
                }
            }
            deflater.end();
            // Only the first writeIndex bytes are encrypted; the rest of the buffer is leftover
            // scratch from earlier calls.
            encoded = aesCipher.doFinal(deflateBuffer, 0, writeIndex);
        } else {
            encoded = aesCipher.doFinal(data);
        }
        return encoded;
    }

    public int checkMarker(InputStream in) throws IOException {
        int marker = StreamIo.readInt(in);
        if (marker != MARKER) {
            throw new IOException(StringDecoder.decode("") + Integer.toHexString(marker));
        }
        return marker;
    }

    /**
     * Reads one whole archive from data[offset, offset+length). The header digest is computed from
     * the public key and the decimal text of cacheKey; for example, 42 hashes the bytes of "42"
     * after the key. The session key is unwrapped from the header and given to createAesCipher,
     * which derives the same IV the writer used.
     */
    public byte[][] decryptChunks(byte[] data, int offset, int length, long cacheKey) throws Exception {
        InputStream rawStream = null;
        CountingInputStream inputStream = null;
        try {
            rawStream = new ByteArrayInputStream(data, offset, length);
            inputStream = new CountingInputStream(rawStream);
            String digestAlgorithm = DIGEST_ALGORITHM;
            MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
            byte[] digest = computeKeyDigest(messageDigest, String.valueOf(cacheKey).getBytes());
            Header header = readHeader(inputStream, digest);
            Cipher cipher = createAesCipher(Cipher.DECRYPT_MODE, publicCipher.doFinal(header.wrappedKey));
            byte[][] blocks = new byte[header.chunkCount][];
            for (int i = 0; i < header.chunkCount; i++) {
                blocks[i] = decodeBlock(cipher, readBlock(inputStream), header.compressed);
            }
            // The stream's checksum after the last block and its byte count so far are the values
            // the trailer must match.
            long position = inputStream.getChecksum();
            long totalSize = inputStream.getCount();
            verifyTrailer(inputStream, position, totalSize);
            return blocks;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(rawStream);
        }
    }

    /**
     * The trailer's second int must equal the low 32 bits of start, and its third int must equal
     * length plus TRAILER_SIZE; for example, 1000 bytes before the trailer expects 1016. Failures
     * here throw RuntimeException rather than IOException.
     */
    public void verifyTrailer(InputStream in, long start, long length) throws IOException {
        checkMarker(in);
        int endOffset = StreamIo.readInt(in);
        if ((int) start != endOffset) {
            throw new RuntimeException(StringDecoder.decode("") +
                Long.toHexString(start) + StringDecoder.decode("") + Long.toHexString(endOffset));
        }
        int trailerSize = StreamIo.readInt(in);
        if (length + TRAILER_SIZE != trailerSize) {
            throw new RuntimeException(StringDecoder.decode("") + length + StringDecoder.decode("") + trailerSize);
        }
        String tag = StreamIo.readString(in, TRAILER_TAG.length());
        if (!tag.equals(TRAILER_TAG)) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
    }

    /**
     * Mirror of encodeBlock: it decrypts first, then raw-inflates into inflateBuffer and copies
     * out exactly readIndex bytes, so the result carries no spare buffer space.
     */
    public byte[] decodeBlock(Cipher cipher, byte[] encoded, boolean compressed)
            throws IllegalBlockSizeException, BadPaddingException, DataFormatException {
        byte[] decoded;
        if (compressed) {
            byte[] decrypted = cipher.doFinal(encoded);
            Inflater inflater = new Inflater(true);
            inflater.setInput(decrypted);
            int readIndex = 0;
            while (!inflater.finished()) {
                readIndex += inflater.inflate(inflateBuffer, readIndex, inflateBuffer.length - readIndex);
                // Same growth rule as in encodeBlock, applied to inflateBuffer.
                if (readIndex >= inflateBuffer.length) {
                    byte[] newBuffer = new byte[inflateBuffer.length + BUFFER_SIZE];
                    System.arraycopy(inflateBuffer, 0, newBuffer, 0, readIndex);
                    inflateBuffer = newBuffer;
                }
            }
            inflater.end();
            decoded = new byte[readIndex];
            System.arraycopy(inflateBuffer, 0, decoded, 0, readIndex);
        } else {
            decoded = cipher.doFinal(encoded);
        }
        return decoded;
    }

    /**
     * Replaces the session key, rebuilds aesCipher for it and wraps it again. Headers written
     * afterwards carry the new wrapped key, and later blocks are encrypted under it. Needs
     * keyGenerator and rsaCipher from init2.
     */
    public void generateSessionKey() throws Exception {
        secretKey = keyGenerator.generateKey();
        aesCipher = createAesCipher(Cipher.ENCRYPT_MODE, secretKey.getEncoded());
        wrappedSessionKey = rsaCipher.doFinal(secretKey.getEncoded());
    }

    /**
     * Writer setup, and both keys are required. The private key drives the wrapping cipher, while
     * the public key is kept here only for its encoded form in computeKeyDigest.
     */
    public void init2(String privateKeyStr, String publicKeyStr) throws Exception {
        if (privateKeyStr == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        if (publicKeyStr == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(""));
        privateKey = parsePrivateKey(keyFactory, privateKeyStr);
        rsaCipher = createRsaCipher(Cipher.ENCRYPT_MODE, privateKey);
        publicKey = parsePublicKey(keyFactory, publicKeyStr);
        encodedPublicKey = publicKey.getEncoded();
        int maxKeyLength = Cipher.getMaxAllowedKeyLength(StringDecoder.decode(""));
        // Clamps the key size to 128..256 bits: an unlimited policy gives 256, a limit of 128
        // gives 128, and any lower limit still gives 128.
        int keyBits = Math.max(Math.min(256, maxKeyLength), 128);
        String aesKeyType = StringDecoder.decode("");
        keyGenerator = KeyGenerator.getInstance(aesKeyType);
        keyGenerator.init(keyBits);
        generateSessionKey();
    }

    /**
     * The factory must be for the expected algorithm; a null decode result or unparsable X.509
     * bytes throw RuntimeException.
     */
    public PublicKey parsePublicKey(KeyFactory factory, String base64Key) {
        if (!factory.getAlgorithm().equals(StringDecoder.decode(""))) {
            throw new RuntimeException(StringDecoder.decode("") + factory.getAlgorithm());
        }
        byte[] keyBytes = Base64Decoder.decode(base64Key, 0);
        if (keyBytes == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        try {
            return factory.generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same checks as parsePublicKey, with the bytes read as a PKCS#8 private key.
     */
    public PrivateKey parsePrivateKey(KeyFactory factory, String base64Key) {
        if (!factory.getAlgorithm().equals(StringDecoder.decode(""))) {
            throw new RuntimeException(StringDecoder.decode("") + factory.getAlgorithm());
        }
        byte[] keyBytes = Base64Decoder.decode(base64Key, 0);
        if (keyBytes == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        try {
            return factory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            throw new RuntimeException(StringDecoder.decode(""), e);
        }
    }

    /**
     * Checked exceptions from the lookup or from init are rethrown unchecked.
     */
    public Cipher createRsaCipher(int mode, Key key) {
        try {
            String transform = StringDecoder.decode("");
            Cipher cipher = Cipher.getInstance(transform);
            cipher.init(mode, key);
            return cipher;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The IV comes from EnvelopeFormat.digestTruncated of the key bytes. Reader and writer
     * therefore derive the same IV from the session key, and no IV is stored in the archive.
     */
    public Cipher createAesCipher(int mode, byte[] key) {
        try {
            String transform = StringDecoder.decode("");
            Cipher cipher = Cipher.getInstance(transform);
            byte[] digest = EnvelopeFormat.digestTruncated(key);
            cipher.init(mode, new SecretKeySpec(key, StringDecoder.decode("")), new IvParameterSpec(digest));
            return cipher;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Must start at offset zero of a fresh CountingOutputStream, matching readHeader. Writes the
     * fields in the exact order readHeader expects, using the current wrappedSessionKey.
     */
    public void writeHeader(CountingOutputStream out, byte[] digest, boolean compressed, int chunkCount)
            throws IOException {
        if (out.getCount() != 0) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        StreamIo.writeString(out, HEADER_TAG);
        StreamIo.writeInt(out, MARKER);
        StreamIo.writeBytes(out, digest);
        StreamIo.writeInt(out, MARKER);
        StreamIo.writeBytes(out, wrappedSessionKey);
        StreamIo.writeInt(out, MARKER);
        StreamIo.writeBoolean(out, compressed);
        StreamIo.writeInt(out, MARKER);
        StreamIo.writeInt(out, chunkCount);
        StreamIo.writeInt(out, MARKER);
        // The added 4 covers this int itself, so the value equals the byte count once it is
        // written, as readHeader checks.
        StreamIo.writeInt(out, (int) out.getCount() + 4);
    }

    /**
     * start is truncated to an int, and the size field is length plus TRAILER_SIZE, matching
     * verifyTrailer.
     */
    public void writeTrailer(OutputStream out, long start, long length) throws IOException {
        StreamIo.writeInt(out, MARKER);
        StreamIo.writeInt(out, (int) start);
        StreamIo.writeInt(out, TRAILER_SIZE + (int) length);
        StreamIo.writeString(out, TRAILER_TAG);
    }

    /**
     * Each block is a marker followed by the byte array as StreamIo writes it; readBlock reads
     * back the same pair.
     */
    public void writeBlock(OutputStream out, byte[] data) throws IOException {
        StreamIo.writeInt(out, MARKER);
        StreamIo.writeBytes(out, data);
    }

    /**
     * Reader setup; it also replaces encodedPublicKey, which changes the digest that
     * computeKeyDigest produces.
     */
    public void setPublicKey(String base64Key) throws NoSuchAlgorithmException {
        if (base64Key == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(""));
        publicKey = parsePublicKey(keyFactory, base64Key);
        encodedPublicKey = publicKey.getEncoded();
        publicCipher = createRsaCipher(Cipher.DECRYPT_MODE, publicKey);
    }

    public byte[] readBlock(InputStream in) throws IOException {
        checkMarker(in);
        return StreamIo.readBytes(in);
    }
}
