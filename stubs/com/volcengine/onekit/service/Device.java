// 替身（stand-in）：OneKit 的设备服务接口 Device，不是真正的 SDK。调用方只用作组件类型。
package com.volcengine.onekit.service;

public interface Device {
}
