/*
 * Immutable holder of one identifier string, which is set in the constructor and read back
 * unchanged.
 */
package app.config;

/** AdSdk 返回的设备标识 */
public class IdResult {
    private final String id;

    public IdResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
