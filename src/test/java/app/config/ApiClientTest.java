/*
 * Calls the real API singletons against a local StubServer to check that ApiClient's base URL
 * routes requests and that failures still end in a callback on the main thread. Each test starts a
 * server and points ApiClient at it. Teardown stops the server and clears the base URL. One
 * Recorder implements every callback interface the APIs use, so each API can report into it.
 * awaitCallback pumps the main looper until the Recorder is marked done.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

// A plain Application: the client needs nothing that the app's own start (StepApplication) sets up.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {

  private StubServer server;

  @Before
  public void startStandIn() throws Exception {
    server = StubServer.start(0);
    ApiClient.setBaseUrl(server.getBaseUrl());
  }

  @After
  public void stopStandIn() {
    server.stop();
    // Resetting the base URL to null keeps later tests from sending requests to this stopped
    // server.
    ApiClient.setBaseUrl(null);
  }

  @Test
  public void requestsGoToTheSetBaseUrl() {
    Recorder<UserInfoResponse> user = new Recorder<>();
    UserApi.getInstance().requestUserInfo(user);
    assertEquals(StubServer.USER_ID, await(user).getId());
  }

  @Test
  public void failedRequestsReachTheErrorPath() {
    // an error status: nothing answers under this path
    ApiClient.setBaseUrl(server.getBaseUrl() + "missing/");
    Recorder<List<WithdrawRecord>> notFound = new Recorder<>();
    WithdrawApi.getInstance().requestWithdrawRecords(notFound);
    awaitCallback(notFound);
    // WithdrawApi hands the failure over as a message that begins with the HTTP status code. The
    // message is repeated in the assertion text so a mismatch shows what arrived.
    assertTrue(String.valueOf(notFound.failure), notFound.failure.startsWith("404"));
    assertNull(notFound.data);

    // the server stopped
    ApiClient.setBaseUrl(server.getBaseUrl());
    // The base URL is restored first, so the request fails at connection rather than with a
    // status. RedPkgWithdrawApi reports that failure through its AdError callback, not as a
    // message.
    server.stop();
    Recorder<CashListResult> stopped = new Recorder<>();
    RedPkgWithdrawApi.instance().fetchCashList(stopped);
    awaitCallback(stopped);
    assertNotNull(stopped.adError);
    assertNull(stopped.data);
  }

  /** The data of a successful callback. */
  private static <T> T await(Recorder<T> recorder) {
    awaitCallback(recorder);
    assertNull("failed: " + recorder.failure, recorder.failure);
    assertNull(recorder.adError);
    return recorder.data;
  }

  /** Runs the main looper until the client's callback came, and checks it came on the main thread. */
  private static void awaitCallback(Recorder<?> recorder) {
    // The ten-second wall-clock limit keeps a lost callback from hanging the test. Each pass idles
    // the main looper, which runs callbacks posted to it, and yields so the client's worker
    // threads can run.
    long deadline = System.currentTimeMillis() + 10_000;
    while (!recorder.done && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper();
      Thread.yield();
    }
    assertTrue("no callback", recorder.done);
    assertTrue("callback off the main thread", recorder.onMainThread);
  }

  private static class Recorder<T> implements ApiCallback<T>, RequestCallback<T>, ResultCallback<T> {
    /**
     * done is volatile because the wait loop polls it. finish writes the other fields before done,
     * so they are visible once done reads true.
     */
    volatile boolean done;
    boolean onMainThread;
    T data;
    String failure;
    AdError adError;

    private void finish() {
      // The thread is recorded at callback time, so awaitCallback can check which thread delivered
      // it.
      onMainThread = Looper.myLooper() == Looper.getMainLooper();
      done = true;
    }

    @Override public void onSuccess(T data) { this.data = data; finish(); }
    @Override public void onError(ApiException error) { failure = error.getErrorMessage(); finish(); }
    @Override public void onFailure(String message) { failure = message; finish(); }
    @Override public void onFailure(AdError error) { adError = error; finish(); }
    @Override public void onMessage(String message) { failure = message; finish(); }
  }
}
