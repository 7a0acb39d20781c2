/*
 * Maps a value to a small integer type code chosen by its runtime class.
 */
package app.device;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;

/** 事件值的类型编码，与 QueuedEvent.parseValue 相对应。 */
public final class ScanConstants {
    public static final class ValueTypes {
        /**
         * The array index is the code, and the first match wins: an Integer gives 2, a byte[]
         * gives 10, and null or any other class gives -1. Reordering the array changes every later
         * code.
         */
        private static final Class<?>[] TYPES = {Byte.class, Short.class, Integer.class, Long.class,
                Float.class, Double.class, BigInteger.class, BigDecimal.class, String.class,
                JSONObject.class, byte[].class};

        public static int typeOf(int flags, Object value) {
            for (int i = 0; i < TYPES.length; i++) {
                if (TYPES[i].isInstance(value)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
