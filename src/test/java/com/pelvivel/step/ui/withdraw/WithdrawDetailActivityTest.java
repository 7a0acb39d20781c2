/*
 * Opens WithdrawDetailActivity against a StubServer and checks both outcomes of its records
 * request. With one record, the list shows it and the empty view is GONE; with none, the empty
 * view shows and the list is GONE. setUp points ApiClient at that test's server and tearDown
 * clears it. await spins the main looper until the answer shows in the views.
 */
package com.pelvivel.step.ui.withdraw;

import com.pelvivel.step.app.SkippedStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivel.step.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.config.ApiClient;
import server.StubServer;

/** 提现明细：服务器（本机替身）给的记录，或没有记录时的空状态 */
// A plain Application: StepApplication.onCreate stops at blank hidden values (README);
// SkippedStart gives the screen what that start would have set up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WithdrawDetailActivityTest {
  private StubServer server;

  @Before
  public void setUp() throws Exception {
    SkippedStart.init(RuntimeEnvironment.getApplication());
    server = StubServer.start(0);
    ApiClient.setBaseUrl(server.getBaseUrl());
  }

  @After
  public void tearDown() {
    server.stop();
    ApiClient.setBaseUrl(null);
  }

  @Test
  public void showsTheServersRecords() {
    // The amount 30 is expected back as "0.30 元", that is 30 / 100 shown with two decimals; the
    // time and state strings are expected back unchanged.
    server.addWithdrawRecord(30, "2026-01-01 08:00", "未打款");
    // setup() runs create, start and resume; the records then arrive asynchronously.
    WithdrawDetailActivity activity = open();
    RecyclerView list = activity.findViewById(R.id.rv_incarnate_detail_data);
    // The item count, not a view's state, shows that the one record has been applied.
    await(() -> list.getAdapter().getItemCount() == 1);
    assertEquals(View.GONE, activity.findViewById(R.id.cl_no_incarnate_detail).getVisibility());
    // Lays the list out directly at 1080x1920 so it binds its view holders now; without this, view
    // holder 0 below could be null.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    View item = list.findViewHolderForAdapterPosition(0).itemView;
    assertEquals("0.30 元", text(item, R.id.tv_withdraw_value));
    assertEquals("2026-01-01 08:00", text(item, R.id.tv_withdraw_time));
    assertEquals("未打款", text(item, R.id.tv_withdraw_state));
  }

  @Test
  public void showsTheEmptyStateWithoutRecords() {
    WithdrawDetailActivity activity = open();
    View empty = activity.findViewById(R.id.cl_no_incarnate_detail);
    // Waits on the empty view rather than the item count, because an empty list has a count of 0
    // both before and after the answer.
    await(() -> empty.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, activity.findViewById(R.id.rv_incarnate_detail_data).getVisibility());
  }

  private static WithdrawDetailActivity open() {
    return Robolectric.buildActivity(WithdrawDetailActivity.class).setup().get();
  }

  /** 等服务器的回答（在主线程回调） */
  private static void await(BooleanSupplier done) {
    // Checks done between looper idles for up to ten seconds. The closing assertTrue reads it
    // again, so a timeout fails the test instead of passing silently.
    long deadline = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper();
      Thread.yield();
    }
    assertTrue(done.getAsBoolean());
  }

  private static String text(View item, int id) {
    return ((TextView) item.findViewById(id)).getText().toString();
  }
}
