/*
 * Checks that NotificationHelper's withdraw notification is posted with a collapsed content view.
 * The notification is read back through the NotificationManager shadow.
 */
package app.config;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.pelvivel.step.service.NotificationServiceTest;

// StepApplication's own start stops at blank hidden values (README): NotificationServiceTest's
// app skips it. The notification manager's service name is a blank hidden value: there ""
// reaches the manager.
@RunWith(RobolectricTestRunner.class)
@Config(application = NotificationServiceTest.StepsApp.class)
public class NotificationHelperTest {

  // 提现通知收起时也有内容（进度布局），不是一条空通知
  @Test
  public void withdrawNotificationHasCollapsedContent() {
    NotificationHelper.INSTANCE.showWithdrawNotification();
    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification is looked up by id 104. If nothing was posted under that id,
    // getNotification returns null, and the next line fails with a NullPointerException instead of
    // the assertion.
    Notification notification = shadowOf(manager).getNotification(104);
    assertNotNull(notification.contentView);
  }
}
