/*
 * Holds one mutable, globally shared string, set from StringDecoder when the class loads.
 */
package app.device;

import app.config.StringDecoder;

public class StringHolder {
	public static String	value	= StringDecoder.decode("");
}
