/*
 * Carries an ad error code and message; code 3 with message timeout prints as AdError{3, timeout}.
 */
package app.config;

// 广告（或请求）出错信息
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{" + code + ", " + message + "}";
    }
}
