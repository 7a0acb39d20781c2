/*
 * Immutable wrapper around one flag, set once at construction.
 */
package app.config;

/** 远程配置下发的开关值 */
public final class BooleanValue {
    public final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }
}
