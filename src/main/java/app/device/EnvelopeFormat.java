/*
 * Defines the byte layout of an envelope and reads and writes it through StreamIo. The header
 * holds a text marker, a digest, the wrapped key and a compression flag, with the MAGIC int after
 * each field. The trailer holds MAGIC, a marker, the payload length plus DIGEST_LENGTH and a
 * closing text marker. writeHeader and readHeader mirror each other field by field, as do
 * writeTrailer and verifyHeader, so a change on one side must be made on the other.
 */
package app.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.config.StringDecoder;

public class EnvelopeFormat {
	private static final int VERSION = 0x01;
	public static final String HEADER_MAGIC = StringDecoder.decode("");
	public static final String TRAILER_MAGIC = StringDecoder.decode("");
	public static final int MAGIC = 1635010897;
	public static final int DIGEST_LENGTH = 16;
	public static final int KEY_BITS_MIN = 128;
	public static final int KEY_BITS_MAX = 256;
	public static final String EXTRA_NAME = StringDecoder.decode("");
	public static final String ALTERNATE_NAME = StringDecoder.decode("");
	public static final String SPARE_NAME = StringDecoder.decode("");
	public static final String RESERVED_NAME = StringDecoder.decode("");

	/**
	 * Returns the int only when it equals MAGIC; any other value throws IOException carrying it in
	 * hex, so callers use this as a separator check.
	 */
	public static int checkMagic(InputStream in) throws IOException {
		final int magic = StreamIo.readInt(in);

		if (magic != MAGIC) {
			throw new IOException(StringDecoder.decode("")+ Integer.toHexString(magic));
		}

		return magic;
	}

	/**
	 * Checks exactly what writeTrailer emits, in its order. A wrong MAGIC throws IOException,
	 * while the other mismatches throw RuntimeException.
	 */
	public static void verifyHeader(InputStream target, long magicTr, long length) throws IOException {
		checkMagic(target);
		int magic = StreamIo.readInt(target);

		if ( (int) magicTr != magic) {
			throw new RuntimeException(StringDecoder.decode("")+
				Long.toHexString(magicTr) + StringDecoder.decode("") +
				Long.toHexString(magic));
		}

		magic = StreamIo.readInt(target);

		// For a length of 1000 the stored field must read 1016.
		if (length + DIGEST_LENGTH != magic) {
			throw new RuntimeException(StringDecoder.decode("")+length +
				StringDecoder.decode("") + magic);
		}

		String sig = StreamIo.readString(target, TRAILER_MAGIC.length());

		if (!sig.equals(TRAILER_MAGIC)) {
			throw new RuntimeException(StringDecoder.decode(""));
		}

	}

	public static void writeTrailer(OutputStream target, long magicTr, long length) throws IOException {
		StreamIo.writeInt(target, MAGIC);
		StreamIo.writeInt(target, (int) magicTr);
		StreamIo.writeInt(target, (int) length + DIGEST_LENGTH);
		StreamIo.writeString(target, TRAILER_MAGIC);
	}

	/**
	 * The header goes out unencrypted, before any cipher stream is attached.
	 */
	public static void writeHeader(OutputStream out, byte[] digHead, byte[] encryptedCID, boolean compressed) throws IOException {
		StreamIo.writeString(out, HEADER_MAGIC);
		StreamIo.writeInt(out, MAGIC);
		StreamIo.writeBytes(out, digHead);
		StreamIo.writeInt(out, MAGIC);
		StreamIo.writeBytes(out, encryptedCID);
		StreamIo.writeInt(out, MAGIC);
		StreamIo.writeBoolean(out, compressed);
		StreamIo.writeInt(out, MAGIC);
	}

	/**
	 * Returns the first 16 bytes of the key's digest, or null for a null or empty key or a missing
	 * algorithm; the copy needs a digest of at least 16 bytes.
	 */
	public static byte[] digestTruncated(byte[] key) {

		if (key==null || key.length==0) {
			return null;
		}

		byte[] s = new byte[0x10];
		byte[] c = null;
		
		try {
			final MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
			md.reset();
			md.update(key);
			c = md.digest();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		for(int i=0;i<s.length;i++) {
			s[i]=c[i];
		}

		return s;
	}

	public static class Header {
		public String magic;
		public byte[] data;
		public byte[] key;
		public boolean compressed;
	}

	/**
	 * MAGIC is checked before the marker is compared, so a bad separator throws IOException first;
	 * the stream is left right after the last MAGIC.
	 */
	public static Header readHeader(InputStream in) throws Exception {
		String magic = StreamIo.readString(in, HEADER_MAGIC.length());
		checkMagic(in); // verify magic

		if (!magic.equals(HEADER_MAGIC)) {
			throw new RuntimeException(StringDecoder.decode("") + magic);
		}

		byte[] data = StreamIo.readBytes(in);
		checkMagic(in); // verify magic

		byte[] key = StreamIo.readBytes(in);
		checkMagic(in); // verify magic

		boolean compressed = StreamIo.readBoolean(in);
		checkMagic(in); // verify magic

		Header header = new Header();
		header.magic = magic;
		header.data = data;
		header.key = key;
		header.compressed = compressed;

		if (DebugConfig.enabled) {
			DebugLog.logDebug(StringDecoder.decode(""));
		}

		return header;
	}
}
