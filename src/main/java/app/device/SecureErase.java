/*
 * Overwrites each char with '\0' in place; a null array is ignored.
 */
package app.device;

import java.util.Arrays;

/** 清零口令。 */
public final class SecureErase {
    public static void wipe(char[] chars) {
        if (chars != null) {
            Arrays.fill(chars, '\0');
        }
    }
}
