/*
 * Converts between String and byte[] using a charset given by name. A null input gives a null
 * result, and an unsupported charset is rethrown as an unchecked IllegalStateException that
 * carries the charset name. Each newX/getX pair gets its charset name from StringDecoder;
 * BaseNCodec uses the newLastString and getLastBytes pair.
 */
package app.device;

import java.io.UnsupportedEncodingException;

import app.config.StringDecoder;

public class StringUtils
{
	/**
	 * Turns the checked exception into an unchecked one so that callers do not have to declare it;
	 * the message joins the charset name and the original exception.
	 */
	private static IllegalStateException wrapUnsupported(String charsetName, UnsupportedEncodingException e)
	{
		return new IllegalStateException(charsetName + StringDecoder.decode("") + e);
	}

	public static String newString(byte[] bytes, String charset)
	{
		if ( bytes == null )
		{
			return null;
		}
		try
		{
			return new String(bytes, charset);
		}
		catch ( final UnsupportedEncodingException e )
		{
			throw wrapUnsupported(charset, e);
		}
	}

	public static byte[] getBytes(String text, String charset)
	{
		if ( text == null )
		{
			return null;
		}
		try
		{
			return text.getBytes(charset);
		}
		catch ( final UnsupportedEncodingException e )
		{
			throw wrapUnsupported(charset, e);
		}
	}

	public static String newDefaultString(byte[] bytes)
	{
		return newString(bytes, StringDecoder.decode(""));
	}

	public static byte[] getDefaultBytes(String text)
	{
		return getBytes(text, StringDecoder.decode(""));
	}

	public static String newFallbackString(byte[] bytes)
	{
		return newString(bytes, StringDecoder.decode(""));
	}

	public static byte[] getFallbackBytes(String text)
	{
		return getBytes(text, StringDecoder.decode(""));
	}

	public static String newAltString(byte[] bytes)
	{
		return newString(bytes, StringDecoder.decode(""));
	}

	public static byte[] getAltBytes(String text)
	{
		return getBytes(text, StringDecoder.decode(""));
	}

	public static String newOtherString(byte[] bytes)
	{
		return newString(bytes, StringDecoder.decode(""));
	}

	public static byte[] getOtherBytes(String text)
	{
		return getBytes(text, StringDecoder.decode(""));
	}

	public static String newExtraString(byte[] bytes)
	{
		return newString(bytes, StringDecoder.decode(""));
	}

	public static byte[] getExtraBytes(String text)
	{
		return getBytes(text, StringDecoder.decode(""));
	}

	public static String newLastString(byte[] bytes)
	{
		return newString(bytes, StringDecoder.decode(""));
	}

	public static byte[] getLastBytes(String text)
	{
		return getBytes(text, StringDecoder.decode(""));
	}
}
