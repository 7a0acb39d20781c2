/*
 * Checks that DeviceIdSdk.init installs CrashHandler as the default uncaught-exception handler and
 * records the given channel. It also checks that an uncaught exception on another thread is
 * written to a log file. setUp saves the previous default handler and tearDown puts it back,
 * because init replaces a JVM-wide setting that later tests would otherwise inherit.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import app.device.io.DeviceIdSdk;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: the SDK is started here as StepApplication.initSdkParams starts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
  private Thread.UncaughtExceptionHandler original;
  private Context context;

  @Before
  public void setUp() {
    original = Thread.getDefaultUncaughtExceptionHandler();
    context = RuntimeEnvironment.getApplication();
    DeviceIdSdk.InitParams params = new DeviceIdSdk.InitParams();
    params.context = context;
    params.channel = "store-a";
    DeviceIdSdk.init(params);
  }

  @After
  public void tearDown() {
    Thread.setDefaultUncaughtExceptionHandler(original);
  }

  @Test
  public void initRegistersTheHandlerAndTakesTheGivenChannel() {
    // assertSame compares identity, so getInstance must return the very object that init
    // registered.
    assertSame(CrashHandler.getInstance(context), Thread.getDefaultUncaughtExceptionHandler());
    assertEquals("store-a", ChannelReader.getChannel(context));
  }

  @Test
  public void uncaughtExceptionIsRecordedInTheCrashLog() throws Exception {
    Thread thread = new Thread(() -> {
      throw new IllegalStateException("boom-in-worker");
    });
    thread.start();
    // The default handler runs on the failing thread as it ends, so joining that thread lets the
    // log be read afterwards. The ten-second bound keeps a stuck worker from stalling the suite.
    thread.join(10000);
    // the log file is named after the package, in the internal cache dir that init handed to IoUtils
    File log = new File(IoUtils.getCacheDir(true, null), context.getPackageName());
    String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
    assertTrue(text, text.contains("boom-in-worker"));
    assertTrue(text, text.contains(IllegalStateException.class.getName()));
  }
}
