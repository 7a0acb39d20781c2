/*
 * Receives the AdSdk init outcome: a status on success, an error otherwise.
 */
package app.config;

/** AdSdk 初始化结果 */
public interface AdInitCallback {
    void onSuccess(AdInitStatus status);

    void onFailure(AdInitError error);
}
