/*
 * Checks that StepPrefs keeps check-in timestamps separately for each user id, and that clearKey
 * empties one user's list.
 */
package app.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: StepPrefs only needs a Context.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepPrefsTest {

  // 签到记录按用户 id 存；断签或满七天时 clearKey 清空，重新从第一天算
  @Test
  public void checkInDaysAreKeptPerUserAndClearedOnStreakReset() {
    // init must run before getInstance, which returns the instance set up with this Context.
    StepPrefs.init(RuntimeEnvironment.getApplication());
    StepPrefs prefs = StepPrefs.getInstance();
    assertTrue(prefs.getTimestamps("42").isEmpty());
    prefs.appendTimestamp("42");
    assertFalse(prefs.getTimestamps("42").isEmpty());
    // A different id is still empty, which shows appendTimestamp wrote under 42 only.
    assertTrue(prefs.getTimestamps("7").isEmpty());
    prefs.clearKey("42");
    assertTrue(prefs.getTimestamps("42").isEmpty());
  }
}
