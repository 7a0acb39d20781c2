/*
 * Keeps only the application context of whatever context it is given.
 */
package app.config;

import android.content.Context;

/** 给风控引擎（AIDParams.setIDParams）的设备标识参数来源 */
public class IdParamsProvider {
    private final Context context;

    public IdParamsProvider(Context context) {
        this.context = context.getApplicationContext();
    }
}
