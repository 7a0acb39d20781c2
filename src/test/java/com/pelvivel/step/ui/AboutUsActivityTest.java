/*
 * Checks the about screen end to end. It starts StubServer on a free port, points ApiClient at it,
 * and fetches the user config into GoalCalculator as the home screen does, pumping the main looper
 * while it waits. It then opens AboutUsActivity and expects the server's user id in the id text.
 * Finally it clicks the privacy-policy row, builds the WebViewActivity from the started intent and
 * checks its title, its loaded URL and that back finishes it.
 */
package com.pelvivel.step.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvivel.step.R;
import com.pelvivel.step.app.SkippedStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.config.ApiCallback;
import app.config.ApiClient;
import app.config.ApiException;
import app.config.GoalCalculator;
import app.config.UserConfig;
import server.StubServer;

/** 关于我们：显示服务器（本机替身）给的用户 id；隐私政策打开网页页面，返回关闭它 */
// A plain Application: StepApplication.onCreate stops at blank hidden values (README);
// SkippedStart gives the screen what that start would have set up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutUsActivityTest {

  @Test
  public void showsTheUserIdAndOpensTheWebScreen() throws Exception {
    SkippedStart.init(RuntimeEnvironment.getApplication());
    // Port 0 lets the server pick any free port; the base URL is read back from the started
    // server.
    StubServer server = StubServer.start(0);
    ApiClient.setBaseUrl(server.getBaseUrl());
    // 首页拿到配置时做的事（HomeFragment.initData）
    boolean[] done = {false};
    ApiClient.getInstance().getConfig(new ApiCallback<UserConfig>() {
      @Override public void onSuccess(UserConfig config) { GoalCalculator.INSTANCE.updateConfig(config); done[0] = true; }
      @Override public void onError(ApiException error) { }
      @Override public void onFailure(String message) { }
    });
    // The loop idles the main looper and yields until onSuccess sets done or ten seconds pass. A
    // timeout fails nothing here; the user-id assertion below fails instead.
    long deadline = System.currentTimeMillis() + 10_000;
    while (!done[0] && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper();
      Thread.yield();
    }
    server.stop();
    // Resetting the base URL after stopping the server keeps later tests from reaching a stopped
    // server.
    ApiClient.setBaseUrl(null);

    AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    assertEquals("用户ID：" + StubServer.USER_ID,
        ((TextView) about.findViewById(R.id.tv_about_id)).getText().toString());

    about.findViewById(R.id.tv_about_privacy_policy).performClick();
    Intent next = shadowOf(about).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    // Robolectric only records the started intent, so the web screen is built from that intent by
    // hand.
    WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
    assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    // 地址是空白的隐藏值（AboutUsActivity.kt:34）：网页页面打开一个空地址
    assertEquals("", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    web.findViewById(R.id.iv_btn_back).performClick();
    assertTrue(web.isFinishing());
  }
}
