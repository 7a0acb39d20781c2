/*
 * Checks that DateUtils compares timestamps by local calendar day, under a fixed default time zone
 * that is restored after each test.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class DateUtilsTest {
  /**
   * The default zone is captured when the test instance is built, before the test changes it, so
   * restore can put back the JVM-wide setting that other tests rely on.
   */
  private final TimeZone saved = TimeZone.getDefault();

  @After
  public void restore() {
    TimeZone.setDefault(saved);
  }

  private static long at(int day, int hour, int minute) {
    Calendar c = Calendar.getInstance();
    // clear zeroes the seconds and milliseconds, so each timestamp falls exactly on the given
    // minute in the default zone.
    c.clear();
    c.set(2026, Calendar.DECEMBER, day, hour, minute);
    return c.getTimeInMillis();
  }

  // 签到连续天数按本地日历日：两分钟跨过零点是相差一天，同一天的首尾是同一天
  @Test
  public void dayDifferenceCountsCalendarDaysAcrossMidnight() {
    // The zone is set before any call to at(), because Calendar.getInstance reads the default zone
    // each time a timestamp is built.
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    long beforeMidnight = at(14, 23, 59);
    long afterMidnight = at(15, 0, 1);
    assertFalse(DateUtils.isSameDay(beforeMidnight, afterMidnight));
    assertEquals(1, DateUtils.dayDifference(beforeMidnight, afterMidnight));
    assertTrue(DateUtils.isSameDay(at(15, 0, 1), at(15, 23, 59)));
  }
}
