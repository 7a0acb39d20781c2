/*
 * Holds three shared string constants, each produced by StringDecoder once when the class loads.
 */
package app.device;

import app.config.StringDecoder;

public class Constants {

	public static final String FIRST_VALUE = StringDecoder.decode("");
	public static final String SECOND_VALUE = StringDecoder.decode("");
	public static final String THIRD_VALUE = StringDecoder.decode("");

}
