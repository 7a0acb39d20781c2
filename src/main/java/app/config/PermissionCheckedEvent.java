package app.config;

/** 权限检查通过（与 StepPermissionGrantEvent 是同一事件：收到后注册计步传感器） */
public class PermissionCheckedEvent extends StepPermissionGrantEvent {
}
