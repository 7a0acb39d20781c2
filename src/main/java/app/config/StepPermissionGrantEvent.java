package app.config;

/** 计步权限已授予 */
public class StepPermissionGrantEvent {
}
