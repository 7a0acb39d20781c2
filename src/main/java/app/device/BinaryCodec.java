/*
 * Converts between bytes and text made of '0' and '1' characters, eight characters per byte, in
 * both char and ASCII byte form. The text is read and written from its end: the last eight
 * characters hold the first byte, with bit 0 last. The static helpers do the conversion, and the
 * instance methods adapt them to Encoder and Decoder.
 */
package app.device;

import app.config.StringDecoder;

public class BinaryCodec implements Encoder, Decoder
{
	private static final int BIT_8 = 8;

	private static final int BIT_1 = 1;

	private static final int BIT_2 = 2;

	private static final int BIT_4 = 4;

	private static final int BIT_16 = 16;

	private static final int BIT_32 = 32;

	private static final int BIT_64 = 64;

	private static final int BIT_128 = 128;

	/**
	 * Index l holds the mask for bit l, which pairs with the character l places before the current
	 * byte's last position.
	 */
	private static final int[] BIT_MASKS = new int[] {BIT_1, BIT_2, BIT_4, BIT_8, BIT_16, BIT_32, BIT_64, BIT_128};

	private static final char[] EMPTY_CHARS = new char[0];
	private static final byte[] EMPTY_BYTES = new byte[0];

	public static byte[] charsToBytes(char[] ascii)
	{

		if ( ascii == null || ascii.length == 0 ) { return EMPTY_BYTES; }

		// Counts only whole groups of eight. Extra characters at the front of the text are
		// ignored, because the loop works backward from the end.
		int bytes_len = ascii.length >> 3;

		byte[] bytes = new byte[bytes_len];

		// Example: "0000000100000011" gives bytes[0]=3 from the last eight characters and
		// bytes[1]=1 from the first eight. Any character other than '1' counts as a 0 bit.
		for (int i = 0, j = ascii.length - 1; i < bytes.length; i++, j -= 8) {
			for (int l = 0; l < BIT_MASKS.length; l++) {
				if (ascii[j-l] == '1') {
					bytes[i] |= BIT_MASKS[l];
				}
			}
		}

		return bytes;
	}

	private static boolean isEmpty(byte[] data)
	{
		return data == null || data.length == 0;
	}

	public static byte[] asciiBytesToBytes(byte[] ascii)
	{
		if ( isEmpty(ascii) ) { return EMPTY_BYTES; }

		int bytes_len = ascii.length >> 3;
		byte[] bytes = new byte[bytes_len];

		for (int i = 0, j = ascii.length - 1; i < bytes.length; i++, j -= 8) {
			for (int l = 0; l < BIT_MASKS.length; l++) {
				if (ascii[j-l] == '1') {
					bytes[i] |= BIT_MASKS[l];
				}
			}
		}

		return bytes;
	}

	public static byte[] bytesToAscii(byte[] bytes)
	{
		if (isEmpty(bytes))
			return EMPTY_BYTES;

		byte[] ascii = new byte[bytes.length << 3];

		// Example: {1, 3} gives "0000001100000001", because byte 0 is written into the last eight
		// positions.
		for (int i = 0, j = ascii.length - 1; i < bytes.length; i++, j -= 8) {
			for (int l = 0; l < BIT_MASKS.length; l++) {
				if ((bytes[i] & BIT_MASKS[l]) == 0) {
					ascii[j - l] = '0';
				} else {
					ascii[j - l] = '1';
				}
			}
		}

		return ascii;
	}

	public static char[] bytesToChars(byte[] bytes)
	{
		if ( isEmpty(bytes) ) { return EMPTY_CHARS; }
		
		final char[] res = new char[bytes.length << 3];
		
		for (int i = 0, j = res.length - 1; i < bytes.length; i++, j -= 8)
		{
			for (int l = 0; l < BIT_MASKS.length; l++)
			{
				if ((bytes[i] & BIT_MASKS[l]) == 0)
				{
					res[j - l] = '0';
				}
				else
				{
					res[j - l] = '1';
				}
			}
		}

		return res;
	}

	public static String bytesToString(byte[] bytes)
	{
		return new String(bytesToChars(bytes));
	}

	public byte[] decode(String str)
	{
		// A null string decodes to an empty array instead of failing.
		if ( str == null ) { return EMPTY_BYTES; }

		final char[] charArray = str.toCharArray();

		return charsToBytes(charArray);
	}

	@Override
	public byte[] decode(byte[] bytes)
	{

		return asciiBytesToBytes(bytes);
	}

	@Override
	public Object decode(Object obj) throws DecoderException
	{
		if (!(obj instanceof byte[]))
		{
			throw new DecoderException(StringDecoder.decode(""));
		}
		else
		{

			return asciiBytesToBytes((byte[])obj);
		}
	}

	@Override
	public byte[] encode(byte[] bytes)
	{

		return bytesToAscii(bytes);
	}

	@Override
	public Object encode(Object obj) throws EncoderException
	{
		// A null input yields an empty byte array.
		if (obj == null)
		{
			return EMPTY_BYTES;
		}
		else if (obj instanceof byte[])
		{

			// A byte[] is turned into '0'/'1' chars, while char[] and String inputs are parsed
			// back into bytes.
			return bytesToChars((byte[])obj);
		}
		else if (obj instanceof char[])
		{

			return charsToBytes((char[])((char[])obj));
		}
		else if (obj instanceof String)
		{

			return charsToBytes(((String)obj).toCharArray());
		}
		else
		{

			throw new EncoderException(StringDecoder.decode(""));
		}
	}
}
