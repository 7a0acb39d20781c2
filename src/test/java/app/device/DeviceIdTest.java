/*
 * Checks that a device id is generated, saved, and read back after the static cache is cleared. It
 * also checks that a stored id of five characters or fewer is replaced. tearDown clears
 * DeviceIdManager's static cache so one test's id cannot reach the next.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import app.device.io.DeviceIdSdk;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: the device id needs only a Context, not the app's own start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdTest {

  @After
  public void tearDown() {
    DeviceIdManager.clearCache();
  }

  @Test
  public void idIsMadeAndKept() {
    Context context = RuntimeEnvironment.getApplication();
    String id = DeviceIdSdk.getDeviceId(context);
    // The id is used as the failure message, so a too-short result shows what was produced.
    assertTrue(id, id.length() > 5);
    DeviceIdManager.clearCache(); // read back from storage, not from the static cache
    assertEquals(id, DeviceIdSdk.getDeviceId(context));
  }

  @Test
  public void storedIdOfFiveCharsOrLessIsReplaced() {
    Context context = RuntimeEnvironment.getApplication();
    // the prefs file and key names are hidden (blank), so the id sits under "" in ""
    context.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("", "abcde").commit();
    String id = DeviceIdManager.getDeviceId(context);
    assertNotEquals("abcde", id);
    assertTrue(id.length() > 5);
  }
}
