/*
 * Base for device-info header items: subclasses implement fill, and the required and repeatable
 * flags are fixed at construction.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

/** 设备信息头的一项：fill 把本项写入请求头 JSON */
public abstract class DeviceInfoBase {
    protected final boolean required;
    protected final boolean repeatable;

    protected DeviceInfoBase(boolean required, boolean repeatable) {
        this.required = required;
        this.repeatable = repeatable;
    }

    public abstract boolean fill(JSONObject ret) throws JSONException;
}
