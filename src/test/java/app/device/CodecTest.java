package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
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
    assertEquals("00010f10abff", new String(hex, StandardCharsets.UTF_8));
    assertArrayEquals(DATA, codec.decode(hex));
    assertArrayEquals(DATA, (byte[]) codec.decode(new String((char[]) codec.encode((Object) DATA))));
  }

  @Test(expected = DecoderException.class)
  public void hexOfOddLengthIsRejected() throws Exception {
    HexCodec.decodeHex("abc".toCharArray());
  }

  @Test(expected = DecoderException.class)
  public void nonHexDigitIsRejected() throws Exception {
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
}
