/*
 * Drives UserAccountBalanceActivity against a StubServer. setUp prepares what SkippedStart
 * supplies and points ApiClient at the server. Each test queues its server data, and tearDown
 * stops the server and resets ApiClient and the red-packet risk config. create() throws partway,
 * so each test builds the activity through a controller, expects that ClassCastException, and then
 * uses the instance from controller.get(). Server answers are read by spinning the main looper,
 * for at most ten seconds, until the items or a toast appear.
 */
package com.pelvivel.step.ui.withdraw;

import com.pelvivel.step.app.SkippedStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivel.step.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.ApiClient;
import app.config.AppConstants;
import app.config.ExperimentHelper;
import app.config.GoalCalculator;
import app.config.StepPrefs;
import server.StubServer;

/**
 * 红包提现中心，对着本机起的服务器替身。onCreate 在设好列表和按钮之后停在空白的隐藏值上
 * （StepPrefs 的键全是 ""：提现档位刚以字符串存进 ""，refreshCashNum 又把 "" 当 long 读，
 * StepPrefs.java:508），测试确认这个停点，再驱动已设好的部分。
 */
// A plain Application: StepApplication.onCreate stops at blank hidden values (README);
// SkippedStart gives the screen what that start would have set up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAccountBalanceActivityTest {
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    SkippedStart.init(RuntimeEnvironment.getApplication());
    GoalCalculator.INSTANCE.setGuideDone(true);
    // The base URL is read back from the started server rather than fixed, and that URL is what
    // ApiClient is given.
    server = StubServer.start(0);
    ApiClient.setBaseUrl(server.getBaseUrl());
  }

  @After
  public void tearDown() {
    server.stop();
    // Clearing the base URL keeps later tests from reaching a server that has already stopped.
    ApiClient.setBaseUrl(null);
    // noRedPacketVideoPastTheDailyLimit sets this limit to 2; putting it back to 0 keeps that
    // value out of any test that runs later.
    ExperimentHelper.getConfig(AppConstants.ConfigKeys.RED_PKG_RISK).maxWatchCount = 0;
  }

  @Test
  public void listsTheServersOptionsAndRefusesTooSmallABalance() {
    // As the assertions below read these values: the first, 30, shows as "0.3"; the second is the
    // count left today (0 for c30, 2 for c50); and c50's 5000 is the amount a zero balance fails
    // to reach.
    server.addCashOption(30, 0, 3000, "c30");
    server.addCashOption(50, 2, 5000, "c50");
    ActivityController<UserAccountBalanceActivity> controller =
        Robolectric.buildActivity(UserAccountBalanceActivity.class);
    // create() throws after the list and buttons are set up. controller.get() still returns that
    // instance, and start and resume never run on it.
    assertThrows(ClassCastException.class, controller::create);
    UserAccountBalanceActivity activity = controller.get();
    RecyclerView list = activity.findViewById(R.id.red_pkg_recycler_view);
    // The options arrive from the server; awaitItems spins the looper until both are in the
    // adapter.
    awaitItems(list, 2);

    View root = activity.getWindow().getDecorView();
    // The window never had a real layout pass, so the decor view is measured and laid out by hand
    // at 1080x1920. Without this the RecyclerView binds no view holders and the lookups below
    // return null.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    View first = list.findViewHolderForAdapterPosition(0).itemView;
    View second = list.findViewHolderForAdapterPosition(1).itemView;
    assertEquals("0.3", text(first, R.id.tv_item_withdraw_numbers));
    assertEquals("剩余 2 次", text(second, R.id.tv_withdraw_remain_nums));
    // 预选第一个今天还能提的档位
    assertEquals(false, first.findViewById(R.id.tv_item_withdraw_numbers).isSelected());
    // c30 has 0 left today, so the preselection skips it and lands on c50.
    assertEquals(true, second.findViewById(R.id.tv_item_withdraw_numbers).isSelected());

    // 新用户红包余额 0，不够 5000
    activity.findViewById(R.id.red_pkg_wechat_withdraw).performClick();
    assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aWithdrawalTheServerRefusesShowsTheRefusal() {
    // A single option with one left, so the screen has an amount to withdraw; per the test name,
    // the server then refuses the withdrawal.
    server.addCashOption(30, 1, 3000, "c30");
    ActivityController<UserAccountBalanceActivity> controller =
        Robolectric.buildActivity(UserAccountBalanceActivity.class);
    assertThrows(ClassCastException.class, controller::create);
    UserAccountBalanceActivity activity = controller.get();
    awaitItems(activity.findViewById(R.id.red_pkg_recycler_view), 1);

    // withdraw() is called directly and answers asynchronously, so the loop spins the looper until
    // a toast appears or ten seconds pass.
    activity.withdraw();
    long deadline = System.currentTimeMillis() + 10_000;
    while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper();
      Thread.yield();
    }
    // No other toast is raised earlier in this test, so the first one seen must be the refusal.
    assertEquals("提现失败，请稍后再试", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void noRedPacketVideoPastTheDailyLimit() {
    // Set before the activity is built; tearDown puts it back to 0.
    ExperimentHelper.getConfig(AppConstants.ConfigKeys.RED_PKG_RISK).maxWatchCount = 2;
    ActivityController<UserAccountBalanceActivity> controller =
        Robolectric.buildActivity(UserAccountBalanceActivity.class);
    assertThrows(ClassCastException.class, controller::create);
    UserAccountBalanceActivity activity = controller.get();
    // 今天已看满 2 次，页面上剩余 0 次
    StepPrefs.getInstance().setStepGoal(2);
    // 2 watched against a limit of 2 leaves 2 − 2 = 0, so the click toasts instead of starting a
    // video.
    activity.findViewById(R.id.rl_video).performClick();
    assertEquals("今日红包已领完", ShadowToast.getTextOfLatestToast());
  }

  /**
   * Spins the main looper, where the answers are delivered, and yields so other threads can run,
   * until the adapter holds count items or ten seconds pass. The closing assertEquals turns a
   * timeout into a failure that shows the count reached.
   */
  private static void awaitItems(RecyclerView list, int count) {
    long deadline = System.currentTimeMillis() + 10_000;
    while (list.getAdapter().getItemCount() < count && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper();
      Thread.yield();
    }
    assertEquals(count, list.getAdapter().getItemCount());
  }

  private static String text(View item, int id) {
    return ((TextView) item.findViewById(id)).getText().toString();
  }
}
