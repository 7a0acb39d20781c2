/*
 * Checks that EventReporter.reportShake adds one to a click count kept in Preferences and passes
 * an event to the listener only when the count reaches a threshold.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: StepApplication is not what's under test; the counters only need Preferences.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReporterTest {

  // HomeFragment's shake entry: the stored click count reaches the listener on the 3rd, 5th and
  // 8th click only (the event name is the hidden blank key plus the count).
  @Test
  public void shakeClicksAreCountedAndReportedAtThresholds() {
    // Preferences must be initialised with a Context before reportShake reads and writes the
    // stored count.
    Preferences.getInstance().init(RuntimeEnvironment.getApplication());
    List<String> events = new ArrayList<>();
    // The listener keeps only the event name. The suffix is ignored, so only the threshold counts
    // end up in the list.
    EventReporter.setListener((event, suffix) -> events.add(event));
    for (int i = 0; i < 9; i++) {
      EventReporter.getInstance().reportShake();
    }
    assertEquals(Arrays.asList("3", "5", "8"), events);
    // All nine clicks are stored, including the six that reported nothing.
    assertEquals(9, Preferences.getInstance().getInt("", 0));
  }
}
