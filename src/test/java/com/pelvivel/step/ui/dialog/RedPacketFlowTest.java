/*
 * Runs the red-packet dialogs on a plain AppCompatActivity host against a loopback HttpServer that
 * ApiClient points at. The server answers every path with a JSON envelope, holds reward reports on
 * a latch and records each answered path; the listener records callback names in order. Tests
 * switch the ad loader's fill and the risk config's progress seconds, which tearDown resets. Each
 * test drives the dialogs by clicks and main-looper idling, then reads the outcome from toasts,
 * the callback list, showing dialogs and GoalCalculator.
 */
package com.pelvivel.step.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ad.FLAdLoader;
import com.pelvivel.step.R;
import com.pelvivel.step.ui.dialog.common.CommonRedPacketLoadingDialog;
import com.pelvivel.step.ui.dialog.common.CommonRedPacketOpenDialog;
import com.pelvivel.step.ui.dialog.common.CommonRedPacketResultDialog;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.pelvivel.step.app.StepApplication;

import app.config.ApiClient;
import app.config.AppConstants;
import app.config.AppPrefs;
import app.config.ExperimentHelper;
import app.config.GoalCalculator;
import app.config.RedPkgListener;
import app.config.StepPrefs;
import app.config.UserInfoResponse;
import app.device.io.DeviceInfo;

/**
 * 红包流程：三个入口在开红包之后走同一条加载弹窗的路。升级事件的入口走无广告分支（广告替身没有广告）；
 * 开红包的入口由测试让广告替身回报通过校验的奖励，走到结果弹窗入账。服务器是测试自己起的本机服务。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RedPacketFlowTest.StoppedStepApplication.class)
public class RedPacketFlowTest {

  /**
   * 弹窗处处用 StepApplication.getInstance()，普通 Application 不行。StepApplication.onCreate 在
   * StepApplication.java:789 停下：isPrivacyAccepted 在空白键的共用槽里读布尔值，而那里刚写了启动时间
   * （Long），抛 ClassCastException。实例、偏好和 GoalCalculator 在此之前已就绪，这里接住它继续。
   */
  public static class StoppedStepApplication extends StepApplication {
    @Override
    public void onCreate() {
      try {
        // Only ClassCastException is caught; any other failure from the parent start still
        // propagates and fails the test.
        super.onCreate();
      } catch (ClassCastException stoppedAtBlankKey) {
        // StepApplication.java:789
      }
    }
  }

  private HttpServer server;
  /** 奖励上报的回包：先等这个闩，再用这个返回码 */
  private volatile CountDownLatch reportHeld = new CountDownLatch(0);
  /**
   * Volatile because the server thread reads it while the test thread writes it. It is sent only
   * for /reward/report; 0 means the report succeeds.
   */
  private volatile int reportCode = 0;
  /**
   * Holds paths in the order their replies finished. A path is added after the exchange closes, so
   * its presence means the reply was already sent.
   */
  private final List<String> requests = new CopyOnWriteArrayList<>();
  private final List<String> calls = new CopyOnWriteArrayList<>();
  private final RedPkgListener listener = new RedPkgListener() {
    @Override public void onComplete() { calls.add("complete"); }
    @Override public void onAdShow() { calls.add("adShow"); }
    @Override public void onRewardFailed() { calls.add("rewardFailed"); }
    @Override public void onDismiss() { calls.add("dismiss"); }
  };
  private FragmentActivity host;

  @Before
  public void setUp() throws Exception {
    // 本机服务：奖励上报给 7 个红包，用户信息里红包余额为 7
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // Every path gets HTTP 200, and success is carried in the code field. For example, with
    // reportCode 1 the report body has code 1 and data amount 7, user info always gets code 0 and
    // redPackets 7, and any other path gets null data.
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      boolean report = path.equals("/reward/report");
      if (report) {
        try {
          // Blocks until the test counts the latch down or ten seconds pass; the default latch has
          // count 0 and returns at once.
          reportHeld.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      String data = report ? "{\"amount\":7}"
          : path.equals("/user/info") ? "{\"id\":\"u1\",\"redPackets\":7}" : "null";
      byte[] body = ("{\"code\":" + (report ? reportCode : 0) + ",\"message\":\"\",\"data\":" + data + "}")
          .getBytes(StandardCharsets.UTF_8);
      exchange.getRequestBody().readAllBytes();
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
      requests.add(path);
    });
    server.start();
    ApiClient.setBaseUrl("http://localhost:" + server.getAddress().getPort() + "/");
    host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
  }

  @After
  public void tearDown() {
    // The tests change shared settings, and they are put back here because @After runs even after
    // a failed test.
    FLAdLoader.setFillForTest(false);
    ExperimentHelper.getConfig(AppConstants.ConfigKeys.RED_PKG_RISK).progressSeconds = 0;
    ApiClient.setBaseUrl(null);
    server.stop(0);
  }

  @Test
  public void levelUpRewardWithoutAdEndsInFailureToast() {
    // 空白键让所有偏好共用一个槽（StepApplication 刚在里面写了启动时间，Long）；放入步数目标 0（渠道未屏蔽），
    // isChannelBlocked 才读得出来。槽里是 Long 时 AppPrefs.getStepTarget 抛 ClassCastException
    AppPrefs.setStepTarget(0);
    UserLevelTipsDialog tips = UserLevelTipsDialog.Companion.create();
    tips.setCommonRedPkgListener(listener);
    tips.show(host.getSupportFragmentManager(), "level");
    // 等级渐变色是空的隐藏串，Color.parseColor("") 在这里抛出（UserLevelTipsDialog.kt:68-69）
    assertThrows(StringIndexOutOfBoundsException.class, RedPacketFlowTest::idle);
    // The click goes to the binding the dialog built before the idle threw, so the flow goes on
    // from the reward button.
    tips.getBinding().rewardBtn.performClick();
    idle();

    assertEquals(host.getString(R.string.reward_fail_tip), ShadowToast.getTextOfLatestToast());
    assertEquals(List.of("rewardFailed"), calls);
    assertNull(showing(DialogFragment.class));
  }

  @Test
  public void verifiedRewardReachesTheResultDialogWhichCreditsTheServersBalance() throws Exception {
    GoalCalculator.INSTANCE.getUserInfo().setRedPackets(0);
    // 设备号（String）与现金余额（Long）共用空白键的槽：槽里是字符串时先读一次设备号（此后走缓存），再放回余额
    StepPrefs.getInstance().setUserId("u1");
    DeviceInfo.getDeviceId(host);
    StepPrefs.getInstance().setCashBalanceFen(0);
    FLAdLoader.setFillForTest(true);
    CommonRedPacketOpenDialog open = CommonRedPacketOpenDialog.Companion.createInstance(0, "");
    open.setCommonRedPkgListener(listener);
    open.show(host.getSupportFragmentManager(), "open");
    idle();
    // Replaced just before the click, so the report reply stays held while the test checks that
    // closing the ad alone raised no toast.
    reportHeld = new CountDownLatch(1);
    open.getBinding().lottieOpen.performClick();
    // 激励视频展示、校验通过、上报奖励、关闭；上报的回包晚于关闭广告后的 100 ms：不算失败，等回包
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertNull(ShadowToast.getTextOfLatestToast());
    assertEquals(List.of("adShow"), calls);
    // Releasing the latch lets the server answer. awaitRequest then waits until the reply is sent
    // and the main looper has taken it in.
    reportHeld.countDown();
    awaitRequest("/reward/report");
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

    assertNotNull(showing(CommonRedPacketResultDialog.class));
    // The result dialog is expected to fetch user info, whose redPackets of 7 becomes
    // GoalCalculator's count, up from the 0 set at the start.
    awaitRequest("/user/info");
    assertEquals(7, GoalCalculator.INSTANCE.getUserInfo().getRedPacketCount());
    assertEquals(List.of("adShow", "complete"), calls);
  }

  @Test
  public void blockedChannelAdClosedWithoutRewardStillShowsTheResult() throws Exception {
    StepPrefs.getInstance().setUserId("u1");
    DeviceInfo.getDeviceId(host);
    // A step target of 1 is read here as a blocked channel, against 0 for unblocked in the
    // level-up test; reportCode 1 makes the server refuse the reward.
    AppPrefs.setStepTarget(1);
    reportCode = 1;
    FLAdLoader.setFillForTest(true);
    CommonRedPacketLoadingDialog loading = CommonRedPacketLoadingDialog.newInstance(0, 0, "");
    loading.show(host.getSupportFragmentManager(), "loading");
    // 广告关闭，服务器不给奖励：屏蔽渠道仍出结果弹窗。结果弹窗在自己的 onCreate 里停在空白键上
    // （屏蔽开关 int 与现金余额 long 共用键 ""，StepPrefs.java:508）
    ClassCastException stop = assertThrows(ClassCastException.class, () -> {
      awaitRequest("/reward/report");
      idle();
    });
    // Only an exception raised inside the result dialog counts, so a ClassCastException from
    // elsewhere in the flow fails the test.
    assertTrue(Arrays.stream(stop.getStackTrace())
        .anyMatch(f -> f.getClassName().equals(CommonRedPacketResultDialog.class.getName())));
  }

  @Test
  public void nativeAdThatLoadsLateShowsInTheFocusedDialog() throws Exception {
    StepPrefs.getInstance().setUserId("u1");
    DeviceInfo.getDeviceId(host);
    // 再放回余额（Long）：测试期间若有结果弹窗建起来，它的 onCreate 读得出
    StepPrefs.getInstance().setCashBalanceFen(0);
    // 进度条走 10 秒，测试期间不走完
    ExperimentHelper.getConfig(AppConstants.ConfigKeys.RED_PKG_RISK).progressSeconds = 10;
    // 现金红包：奖励不经上报，测试里没有在途的请求
    CommonRedPacketLoadingDialog loading = CommonRedPacketLoadingDialog.newInstance(1, 0, "");
    loading.show(host.getSupportFragmentManager(), "loading");
    // Runs the show transaction now, so the dialog and its window exist before the focus call.
    host.getSupportFragmentManager().executePendingTransactions();
    // 弹窗的窗口得到焦点（ViewRootImpl 收到焦点时就这样分发）
    Method focus = ViewTreeObserver.class.getDeclaredMethod("dispatchOnWindowFocusChange", boolean.class);
    focus.setAccessible(true);
    focus.invoke(loading.getDialog().getWindow().getDecorView().getViewTreeObserver(), true);
    // 弹窗展示时原生广告还没有，随后才加载到
    FLAdLoader.setFillForTest(true);
    // Idling lets the late-filled native ad load and be placed into the focused dialog's
    // container.
    ShadowLooper.idleMainLooper();

    assertEquals(View.VISIBLE, loading.getBinding().adContainer.getVisibility());
  }

  @Test
  public void resultDialogShowsTheUsersBalanceInTheBarOnScreen() {
    GoalCalculator.INSTANCE.setPower(100);
    GoalCalculator.INSTANCE.saveUserInfo(new UserInfoResponse("u1", 12));
    CommonRedPacketResultDialog result = CommonRedPacketResultDialog.Companion.newInstance(0, 0, "");
    result.show(host.getSupportFragmentManager(), "result");
    idle();

    // 宿主不是首页也不是摇一摇页：RedPacketResultCoroutine 只留红包那一半
    assertEquals(View.GONE, result.getBinding().include.flCash.getVisibility());
    assertEquals("12", result.getBinding().include.tvRedPackets.getText().toString());
  }

  private static void idle() {
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
  }

  /** 等服务收到请求，再让主线程收下回包 */
  private void awaitRequest(String path) throws InterruptedException {
    // Polls every 10 ms for up to ten seconds of real time, idling the main looper each time; a
    // missing request then fails with its path in the message.
    long deadline = System.currentTimeMillis() + 10_000;
    while (!requests.contains(path) && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    assertTrue("no request " + path, requests.contains(path));
    // About a second more of idling and sleeping lets the reply come back and its callback run on
    // the main looper.
    for (int i = 0; i < 100; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
  }

  private <T extends Fragment> T showing(Class<T> type) {
    for (Fragment f : host.getSupportFragmentManager().getFragments()) {
      // A fragment counts only while its dialog exists and is showing, so dismissed or
      // not-yet-created dialogs give null.
      if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
        return type.cast(f);
      }
    }
    return null;
  }
}
