package app.config;

import com.volcengine.onekit.service.Device;

/** 登记到 OneKit 组件容器的设备服务 */
public class DeviceComponent implements Device {
}
