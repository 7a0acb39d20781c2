/*
 * Declares the callback that delivers one config key and its value.
 */
package dgb.io;

/** 配置通道。 */
public final class ConfigChannel {
    /** 某个配置项下发时回调：key 与其值 */
    public interface DPCallback {
        void onConfig(String key, String value);
    }
}
