package app.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// A plain Application: these helpers need nothing that the app's own start sets up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidUtilsTest {

  @Test
  public void showToastShowsTheGivenTextAndResource() {
    Context context = RuntimeEnvironment.getApplication();
    AndroidUtils.showToast(context, "hello");
    assertEquals("hello", ShadowToast.getTextOfLatestToast());
    AndroidUtils.showToastResource(context, com.pelvivel.step.R.string.app_name);
    assertEquals(context.getString(com.pelvivel.step.R.string.app_name), ShadowToast.getTextOfLatestToast());
  }
}
