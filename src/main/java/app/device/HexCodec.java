/*
 * Converts bytes to lowercase hexadecimal and back. The byte[] encode and decode methods go
 * through the charset named by charsetName: encoding builds a hex string and turns it into bytes
 * in that charset, and decoding reads the bytes as text in that charset before parsing hex pairs.
 * The Object forms take a String or an array, and they rethrow ClassCastException and
 * UnsupportedEncodingException as codec exceptions with the cause attached.
 */
package app.device;

import java.io.UnsupportedEncodingException;

import app.config.StringDecoder;

public class HexCodec implements Encoder, Decoder
{
	public static final String DEFAULT_CHARSET = StringDecoder.decode("");

	private final String charsetName;

	public HexCodec()
	{
		this.charsetName = StringDecoder.decode("");
	}

	public HexCodec(String charsetName)
	{
		this.charsetName = charsetName;
	}

	@Override
	public byte[] encode(byte[] bytes)
	{
		return StringUtils.getBytes(encodeHexString(bytes), this.getCharsetName());
	}

	@Override
	public Object encode(Object obj) throws EncoderException
	{
		try
		{
			final byte[] byteArray;
			if ( obj instanceof String )
			{
				byteArray = ((String) obj).getBytes(this.getCharsetName());
			}
			else
			{
				byteArray = (byte[]) obj;
			}
			// Returns a char[] rather than a String; a String input is first turned into bytes in
			// charsetName.
			return HexCodec.encodeHexLower(byteArray);
		}
		catch ( final ClassCastException e )
		{
			throw new EncoderException(e.getMessage(), e);
		}
		catch ( final UnsupportedEncodingException e )
		{
			throw new EncoderException(e.getMessage(), e);
		}
	}

	@Override
	public byte[] decode(byte[] bytes) throws DecoderException
	{
		try
		{
			return decodeHex(new String(bytes, this.getCharsetName()).toCharArray());
		}
		catch ( final UnsupportedEncodingException e )
		{
			throw new DecoderException(e.getMessage(), e);
		}
	}

	@Override
	public Object decode(Object obj) throws DecoderException
	{
		final char[] charArray;
		try
		{
			if ( obj instanceof String )
			{
				charArray = ((String) obj).toCharArray();
			}
			else
			{
				charArray = (char[]) obj;
			}
			return HexCodec.decodeHex(charArray);
		}
		catch ( final ClassCastException e )
		{
			throw new DecoderException(e.getMessage(), e);
		}
	}
	public String getCharsetName()
	{
		return this.charsetName;
	}
	public static byte[] decodeHex(final char[] data) throws DecoderException
	{

		final int len = data.length;

		// Odd lengths are rejected because each byte needs exactly two digits.
		if ( ( len & 0x01 ) != 0 )
		{
			throw new DecoderException(StringDecoder.decode(""));
		}

		final byte[] out = new byte[ len >> 1 ];

		for ( int i = 0, j = 0; j < len; i++ )
		{
			// The first character of each pair gives the high nibble. Example: "1f" gives
			// (1<<4)|15 = 31.
			int f = toDigit(data[j], j) << 4;
			j++;
			f = f | toDigit(data[j], j);
			j++;
			out[i] = (byte) (f & 0xFF);
		}

		return out;
	}

	private static final char[] LOWER_DIGITS = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};

	private static final char[] UPPER_DIGITS = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	public static char[] encodeHex(byte[] data, boolean toLowerCase)
	{
		return encodeWithDigits(data, toLowerCase ? LOWER_DIGITS : UPPER_DIGITS);
	}

	/**
	 * Masking with 0xF0 before the unsigned shift keeps the sign bit of a negative byte out of the
	 * index. Example: -1 (0xFF) gives 15 and 15, which is "ff" with the lowercase digits.
	 */
	public static char[] encodeWithDigits(byte[] data, char[] digits)
	{
		final int l = data.length;
		final char[] out = new char[l << 1];

		for (int i = 0, j = 0; i < l; i++) {
			out[j++] = digits[(0xF0 & data[i]) >>> 4];
			out[j++] = digits[0x0F & data[i]];
		}
		return out;
	}

	public static char[] encodeHexLower(byte[] data)
	{
		return encodeHex(data, true);
	}

	public static String encodeHexString(byte[] data)
	{
		return new String(encodeHexLower(data));
	}
	public static int toDigit(final char ch, final int index) throws DecoderException
	{
		// Character.digit accepts both upper and lower case; index is the character's position in
		// the input, reported in the error.
		final int digit = Character.digit(ch, 16);
		if ( digit == -1 )
		{
			throw new DecoderException(StringDecoder.decode("") + ch
					+ StringDecoder.decode("") + index);
		}
		return digit;
	}

	@Override
	public String toString()
	{
		return super.toString() + StringDecoder.decode("") + this.charsetName + StringDecoder.decode("");
	}
}
