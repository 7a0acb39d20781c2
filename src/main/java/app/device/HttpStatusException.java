/*
 * Carries the status code and the response body; the body also serves as the exception message.
 */
package app.device;

/** 以某个状态码结束下载。 */
public class HttpStatusException extends Exception {
    private final int statusCode;
    private final String errorBody;

    public HttpStatusException(int statusCode, String errorBody) {
        super(errorBody);
        this.statusCode = statusCode;
        this.errorBody = errorBody;
    }

    public int getStatusCode() { return statusCode; }

    public String getErrorBody() { return errorBody; }
}
