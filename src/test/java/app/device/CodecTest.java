/*
 * Round-trip and rejection tests for the device package's codecs and helpers. They cover hex and
 * binary text encoding, the envelope header, digest updates for an int and a long, and how
 * SecureCache instances are kept. DATA contains a zero byte, bytes on both sides of the 15/16
 * boundary, and bytes with the high bit set, so nibble order and sign handling show up in every
 * codec.
 */
package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: nothing here needs the app's own start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodecTest {
  private static final byte[] DATA = {0, 1, 15, 16, (byte) 0xAB, (byte) 0xFF};

  @Test
  public void hexCodecRoundTrips() throws Exception {
    HexCodec codec = new HexCodec("UTF-8");
    byte[] hex = codec.encode(DATA);
    // Each byte becomes two lowercase digits, high nibble first. For example, 0xAB gives ab and
    // 0xFF gives ff, so six bytes give twelve characters.
    assertEquals("00010f10abff", new String(hex, StandardCharsets.UTF_8));
    assertArrayEquals(DATA, codec.decode(hex));
    // The Object overloads take other types: encode(Object) returns a char array and decode
    // accepts a String, so this line covers the text path.
    assertArrayEquals(DATA, (byte[]) codec.decode(new String((char[]) codec.encode((Object) DATA))));
  }

  @Test(expected = DecoderException.class)
  public void hexOfOddLengthIsRejected() throws Exception {
    // Three digits cannot make whole bytes.
    HexCodec.decodeHex("abc".toCharArray());
  }

  @Test(expected = DecoderException.class)
  public void nonHexDigitIsRejected() throws Exception {
    // g is not a hex digit.
    HexCodec.decodeHex("0g".toCharArray());
  }

  @Test
  public void envelopeHeaderRoundTrips() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    EnvelopeFormat.writeHeader(out, new byte[] {1, 2, 3}, new byte[] {9, 8}, true);
    EnvelopeFormat.Header header = EnvelopeFormat.readHeader(new ByteArrayInputStream(out.toByteArray()));
    assertArrayEquals(new byte[] {1, 2, 3}, header.data);
    assertArrayEquals(new byte[] {9, 8}, header.key);
    assertEquals(true, header.compressed);
  }

  @Test
  public void invalidSecureCacheIsNotHandedOutAgain() {
    // the table and column names are hidden (blank), so the cache can't unlock and stays invalid
    char[] key = "secret".toCharArray();
    SecureCache first = SecureCache.open(RuntimeEnvironment.getApplication(), "cache", key);
    assertFalse(first.isValid());
    assertNotSame(first, SecureCache.open(RuntimeEnvironment.getApplication(), "cache", key));
  }

  @Test
  public void binaryCodecRoundTrips() throws Exception {
    BinaryCodec codec = new BinaryCodec();
    byte[] ascii = codec.encode(new byte[] {1, (byte) 0x80});
    // Two bytes give sixteen characters. The last byte comes first, and each byte is written most
    // significant bit first: 0x80 gives 10000000, then 1 gives 00000001.
    assertEquals("1000000000000001", new String(ascii, StandardCharsets.US_ASCII));
    assertArrayEquals(DATA, codec.decode(codec.encode(DATA)));
    assertArrayEquals(DATA, codec.decode(BinaryCodec.bytesToString(DATA)));
    assertArrayEquals(DATA, (byte[]) codec.decode((Object) codec.encode(DATA)));
    assertArrayEquals(DATA, codec.decode(new String((char[]) codec.encode((Object) DATA))));
  }

  @Test
  public void digestOfIntAndLongTakesEveryByte() throws Exception {
    MessageDigest md = MessageDigest.getInstance("MD5");
    // Both values are fed in least significant byte first. 0x04030201 adds the bytes 1, 2, 3, 4
    // and the long adds 1 through 8, which matches the digest of those twelve bytes.
    DigestUtils.updateWithInt(md, 0x04030201);
    DigestUtils.updateWithLong(md, 0x0807060504030201L);
    assertArrayEquals(MessageDigest.getInstance("MD5").digest(new byte[] {1, 2, 3, 4, 1, 2, 3, 4, 5, 6, 7, 8}),
        md.digest());
  }

  @Test
  public void openSecureCacheOutlivesGarbageCollection() {
    SecureCache cache = SecureCache.open(RuntimeEnvironment.getApplication(), "kept", "secret".toCharArray());
    WeakReference<Object> probe = new WeakReference<>(new Object());
    // The loop runs until a fresh weak reference has been cleared, which proves at least one
    // collection ran before the lookup.
    while (probe.get() != null) {
      System.gc();
    }
    // After a collection, the open cache is still held in instances under its name plus SUFFIX.
    assertSame(cache, SecureCache.instances.get("kept" + SecureCache.SUFFIX));
  }
}
