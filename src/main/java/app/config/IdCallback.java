/*
 * Single-method callback that delivers an IdResult.
 */
package app.config;

/** AdSdk.requestId 的回调 */
public interface IdCallback {
    void onResult(IdResult result);
}
