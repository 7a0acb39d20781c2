// 替身（stand-in）：风控引擎的设备标识参数 AIDParams，不是真正的 SDK。只有调用方用到的成员。
package com.sdk.engine;

public final class AIDParams {

    /** App 提供的标识参数来源（调用方传 app.config.IdParamsProvider）；替身连不上风控服务，不读取它，类型不作要求 */
    public void setIDParams(Object idParams) {
    }
}
