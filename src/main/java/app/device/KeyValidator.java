/*
 * Checks that Base64 text decodes to a non-empty key; null, empty or malformed input counts as
 * invalid.
 */
package app.device;

import android.text.TextUtils;

/** 检查 Base64 密钥。 */
public final class KeyValidator {
    public static final int VALID = 0;
    public static final int FIRST_INVALID = 1;
    public static final int SECOND_INVALID = 2;

    public static boolean isValid(String base64Key) {
        if (TextUtils.isEmpty(base64Key)) {
            return false;
        }
        try {
            return Base64Decoder.decode(base64Key, 0).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The first key is checked first, so when both keys are invalid the result is FIRST_INVALID.
     */
    public static int checkKeys(String first, String second) {
        if (!isValid(first)) {
            return FIRST_INVALID;
        }
        return isValid(second) ? VALID : SECOND_INVALID;
    }
}
