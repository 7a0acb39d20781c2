/*
 * Abstract base for codecs that turn bytes into a fixed character alphabet and back, collecting
 * output in a growable byte buffer. Subclasses supply encodeBlock, decodeBlock and isInAlphabet.
 * encode and decode first call reset, then pass the whole input to the block method once, then
 * call it again with inAvail -1 to mark end of input, and finally copy the span from readPos to
 * writePos into a new array through readResults. buffer, the positions, modulus, eof and
 * currentLinePos are per-call state kept in fields, so two overlapping calls on one instance share
 * and overwrite them.
 */
package app.device;

import app.config.StringDecoder;

public abstract class BaseNCodec implements Encoder, Decoder
{
	private static final int DEFAULT_BUFFER_SIZE = 8192;
	private static final int BUFFER_RESIZE_FACTOR = 2;
	public static final byte PAD_DEFAULT = 61;
	public static final int MASK_BYTE = 255;
	public static final int MIME_CHUNK_SIZE = 76;
	public static final int PEM_CHUNK_SIZE = 64;

	public final byte pad = 61;
	public int modulus;
	public byte[] buffer;

	private int readPos;

	public int writePos;

	private final int unitBytes;
	private final int unitLength;
	public final int lineLength;
	private final int lineSeparatorLength;
	public int currentLinePos;
	public boolean eof;

	/**
	 * The first argument is stored in unitBytes and the second in unitLength. getEncodedLength
	 * reads them as input bytes and output characters per unit.
	 */
	public BaseNCodec(int unitLength, int unitSize, int lineLength, int lineSeparatorLength)
	{
		this.unitBytes = unitLength;
		this.unitLength = unitSize;
		
		// Wrapping is used only when both the line length and the separator length are positive;
		// otherwise lineLength is 0, which turns line breaks off.
		if (lineLength > 0 && lineSeparatorLength > 0)
		{
			// Rounds down to a whole number of units. For example, 76 with unitSize 4 stays 76,
			// and 10 with unitSize 4 becomes 8.
			this.lineLength = lineLength / unitSize * unitSize;
		}
		else
		{
			this.lineLength = 0;
		}
		
		this.lineSeparatorLength = lineSeparatorLength;
	}

	/**
	 * Returns true at the first byte that is the pad value 61 or in the alphabet. Null and empty
	 * arrays return false.
	 */
	public boolean containsAlphabetOrPad(byte[] arrayOctet)
	{
		if (arrayOctet == null)
		{
			return false;
		}
		else
		{
			int i = 0;
			
			while (i < arrayOctet.length)
			{
				byte b = arrayOctet[i];
				
				if (PAD_DEFAULT != b)
				{
					if (!isInAlphabet(b))
					{
						++i;
						continue;
					}
				}

				return true;
			}

			return false;
		}
	}

	public int available()
	{
		// Counts the bytes written but not yet read out. It is 0 once readResults has dropped the
		// buffer.
		return this.buffer != null ? this.writePos - this.readPos : 0;
	}

	public int getDefaultBufferSize()
	{
		return 8192;
	}

	/**
	 * The first call allocates the default 8192 bytes and zeroes both positions. Later calls
	 * double the length and keep the existing contents.
	 */
	private void resizeBuffer()
	{

		if (this.buffer == null) {
			this.buffer = new byte[this.getDefaultBufferSize()];
			this.writePos = 0;
			this.readPos = 0;
		} else {

			byte[] b = new byte[this.buffer.length * 2];

			System.arraycopy(this.buffer, 0, b, 0, this.buffer.length);
			this.buffer = b;
		}
	}

	public void ensureCapacity(int minCapacity)
	{
		// Grows by at most one step per call.
		if (this.buffer == null || this.buffer.length < this.writePos + minCapacity)
		{
			this.resizeBuffer();
		}
	}

	public abstract void decodeBlock(byte[] input, int inPos, int inAvail);

	public byte[] decode(String source)
	{
		return this.decode(StringUtils.getLastBytes(source));
	}

	@Override
	public Object decode(Object obj) throws DecoderException
	{
		if (obj instanceof byte[])
		{
			return this.decode((byte[]) obj);
		}
		else
		{

			throw new DecoderException(StringDecoder.decode(""));
		}
	}

	@Override
	public byte[] decode(byte[] input)
	{
		this.reset();
		if (input != null && input.length != 0)
		{
			this.decodeBlock(input, 0, input.length);

			// inAvail -1 is the end-of-input signal, so the subclass can flush any partial unit it
			// still holds.
			this.decodeBlock(input, 0, -1);

			int result_length = this.writePos - this.readPos;
			byte[] decodedBytes = new byte[result_length];
			this.readResults(decodedBytes, 0, result_length);
	
			return decodedBytes;
		}
		else
		{
			// Null or empty input is returned as the same reference, not as a new array.
			return input;
		}
	}

	public String decodeToString(byte[] source)
	{
		return StringUtils.newLastString(this.decode(source));
	}

	public String decodeToStringCopy(byte[] bytes)
	{

		return StringUtils.newLastString(this.decode(bytes));
	}

	public abstract void encodeBlock(byte[] input, int inPos, int inAvail);

	@Override
	public byte[] encode(byte[] input)
	{
		this.reset();
		if (input != null && input.length != 0)
		{
			this.encodeBlock(input, 0, input.length);
		
			this.encodeBlock(input, 0, -1);
		
			// readPos is still 0 here because reset cleared it and nothing has been read yet, so
			// writePos alone is the output size.
			int used = this.writePos;
			byte[] result = new byte[used];
			
			this.readResults(result, 0, used);

			return result;

		}
		else
		{
			return input;
		}
	}

	public String encodeToString(byte[] bytes)
	{
		return StringUtils.newLastString(this.encode(bytes));
	}

	public byte[] encodeString (String str)
	{
		return this.encode (StringUtils.getLastBytes(str));
	}

	@Override
	public Object encode(Object obj) throws EncoderException
	{
		if (obj instanceof byte[])
		{
			return this.encode ((byte[]) obj);
		}
		
		if (obj instanceof String)
		{
			return this.encodeString((String) obj);
		}
		
		throw new EncoderException(StringDecoder.decode(""));
	}

	public abstract boolean isInAlphabet(byte octet);

	public boolean isValidString (String str)
	{
		return this.containsOnlyValidBytes(StringUtils.getLastBytes(str),true);
	}

	public boolean containsOnlyValidBytes(byte[] bytes, boolean lineSep)
	{
		for (int i = 0; i < bytes.length; ++i)
		{
			byte currentByte = bytes[i];
			// A byte passes if it is in the alphabet. When lineSep is true, the pad byte and
			// whitespace also pass, so with lineSep false a space (32) fails. bytes must not be
			// null.
			if (!this.isInAlphabet(currentByte) && (!lineSep || currentByte != PAD_DEFAULT && !isWhiteSpace(currentByte)))
			{
				return false;
			}
		}

		return true;
	}

	public boolean hasBufferedData()
	{
		// True only while a buffer is allocated; readResults sets it to null once everything has
		// been read.
		return this.buffer != null;
	}

	public long getEncodedLength(byte[] pArray)
	{
		// Rounds the input up to whole units, and uses long so large arrays do not overflow int.
		// Example: 10 bytes with unitBytes 3 and unitLength 4 gives ceil(10/3)=4 units, so 16.
		long len = (long)((pArray.length + this.unitBytes - 1) / this.unitBytes) * (long)this.unitLength;
		if (this.lineLength > 0)
		{
			// Adds one separator for each started line. With 16 characters, lineLength 76 and
			// separator length 2, this adds ceil(16/76)*2 = 2, for a total of 18.
			len += (len + (long)this.lineLength - 1L) / (long)this.lineLength * (long)this.lineSeparatorLength;
		}

		return len;
	}

	public static boolean isWhiteSpace(byte byteToCheck)
	{
		// Matches only tab, line feed, carriage return and space.
		switch(byteToCheck)
		{
			case 9:
			case 10:
			case 13:
			case 32:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Clears all state so each encode or decode starts with no leftover bytes or line position.
	 */
	private void reset()
	{
		this.buffer = null;
		this.writePos = 0;
		this.readPos = 0;
		this.currentLinePos = 0;
		this.modulus = 0;
		this.eof = false;
	}

	public int readResults(byte[] b, int bPos, int bAvail)
	{
		if (this.buffer != null)
		{
			// Copies no more than the caller's room (bAvail) nor what is buffered.
			int len = Math.min(this.available(), bAvail);

			System.arraycopy(this.buffer, this.readPos, b, bPos, len);

			this.readPos += len;
			// Drops the buffer once fully drained, so the next ensureCapacity allocates a fresh
			// one.
			if (this.readPos >= this.writePos)
			{
				this.buffer = null;
			}

			return len;
		}
		else
		{
			// With no buffer, returns -1 after end of input was flagged and 0 otherwise.
			return this.eof ? -1 : 0;
		}
	}
}
