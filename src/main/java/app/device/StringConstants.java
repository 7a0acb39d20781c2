/*
 * Holds six public string constants, each computed once by StringDecoder when the class is first
 * initialized.
 */
package app.device;

import app.config.StringDecoder;

public class StringConstants
{
	public static final String valueA = StringDecoder.decode("");
	public static final String valueB = StringDecoder.decode("");
	public static final String valueC = StringDecoder.decode("");
	public static final String valueD = StringDecoder.decode("");
	public static final String valueE = StringDecoder.decode("");
	public static final String valueF = StringDecoder.decode("");
}
