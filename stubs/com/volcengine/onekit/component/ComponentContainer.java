// 替身（stand-in）：OneKit 的组件容器 ComponentContainer，不是真正的 SDK。只有调用方用到的成员。
package com.volcengine.onekit.component;

import java.util.HashMap;
import java.util.Map;

public class ComponentContainer {
    private final Map<Class<?>, Object> components = new HashMap<>();

    /** 按服务类型登记组件实现 */
    public <T> void set(T component, Class<T> type) {
        components.put(type, component);
    }
}
