/*
 * Registers a device component once an account token is stored. Both ready callbacks check
 * AccountStore for a non-empty token. If one is found, they put a new DeviceComponent into the
 * shared component container under the Device type and register this object as an AccountStore
 * listener. The failure, session and state callbacks do nothing.
 */
package app.config;

import android.text.TextUtils;

import com.volcengine.onekit.component.ComponentContainer;
import com.volcengine.onekit.service.Device;

import org.json.JSONObject;

public class AccountCallback implements AccountListener {

    /**
     * Container that receives the DeviceComponent; it is supplied by the caller and shared with
     * it.
     */
    public final ComponentContainer componentContainer;

    public AccountCallback(ServiceBuilder serviceBuilder, ComponentContainer componentContainer) {
        this.componentContainer = componentContainer;
    }

    @Override
    public void onAccountReady(String accountId, String token, String msg) {
        // The check reads the token from AccountStore rather than the token argument, so nothing
        // is registered unless a token is already stored there.
        if (!TextUtils.isEmpty(AccountStore.getToken())) {
            DeviceComponent deviceComponent = new DeviceComponent();
            componentContainer.set(deviceComponent, Device.class);
            AccountStore.addListener(this);
        }
    }

    @Override
    public void onAccountFailed(String error, String msg) {

    }

    @Override
    public void onSessionChanged(boolean isLoggedIn, JSONObject userInfo) {

    }

    @Override
    public void onAccountReadyDetailed(boolean initErr, String accountId, String token, String mobile, String userInfo, String message, String extra) {
        if (!TextUtils.isEmpty(AccountStore.getToken())) {
            DeviceComponent deviceComponent = new DeviceComponent();
            componentContainer.set(deviceComponent, Device.class);
            AccountStore.addListener(this);
        }
    }

    @Override
    public void onStateChanged(boolean isLoggedIn, JSONObject userInfo) {

    }
}
