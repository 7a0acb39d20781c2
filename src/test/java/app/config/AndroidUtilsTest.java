/*
 * Checks under Robolectric that AndroidUtilsKt.isWifiConnected follows whichever network the
 * ConnectivityManager shadow reports as active. It returns true for a connected WIFI network and
 * false for a connected mobile one.
 */
package app.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidUtilsTest {

  // 连着 WIFI 时 isWifiConnected 为真（getNetworkType 的第一类），连着移动网络时为假
  @Test
  public void isWifiConnectedTellsTheWifiConnection() {
    Context context = RuntimeEnvironment.getApplication();
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // isWifiConnected reads the network info set on the shadow. Both networks are built available
    // and CONNECTED, so the network type is the only thing that differs between the two checks.
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    assertTrue(AndroidUtilsKt.isWifiConnected(context));
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    assertFalse(AndroidUtilsKt.isWifiConnected(context));
  }
}
