/*
 * Copies ConfigHolderA.enabled once, at class initialization; later changes there are not seen
 * here.
 */
package app.device;

/** 调试开关：沿用 ConfigHolderA 的 enabled。 */
public final class DebugConfig {
    public static final boolean enabled = ConfigHolderA.enabled;
}
