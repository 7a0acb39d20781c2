package app.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plain Application: the bus needs nothing that StepApplication sets up.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusNamesTest {

  public static class Subscriber {
    final List<Object> got = new ArrayList<>();

    @Subscribe
    public void onStep(StepUpdateEvent e) { got.add(e); }

    @Subscribe
    public void onCheckIn(CheckInEvent e) { got.add(e); }

    @Subscribe
    public void onPermission(StepPermissionGrantEvent e) { got.add(e); }

    @Subscribe
    public void onReduce(UserRedPkgReduceEvent e) { got.add(e); }

    @Subscribe
    public void onAdReady(AdReadyEvent e) { got.add(e); }
  }

  // 每个总线名字发出的事件都到 greenrobot 的默认总线；发出的事件名与订阅的事件名是同一事件时也能收到
  @Test
  public void eachBusNameReachesTheDefaultBus() {
    Subscriber s = new Subscriber();
    ResourceResolver.register(s);
    EventBus.getDefault().post(new StepChangeEvent());
    EventBusUtils.post(new CheckInCompleteEvent());
    sj2.f().q(new PermissionCheckedEvent());
    EventDispatcher.getDefault().post(new WithdrawSuccessEvent());
    EventHub.getDefault().post(new AdReadyEvent());
    ResourceResolver.unregister(s);
    EventBusUtils.post(new StepChangeEvent());

    assertEquals(5, s.got.size());
    assertEquals(StepChangeEvent.class, s.got.get(0).getClass());
    assertEquals(CheckInCompleteEvent.class, s.got.get(1).getClass());
    assertEquals(PermissionCheckedEvent.class, s.got.get(2).getClass());
    assertEquals(WithdrawSuccessEvent.class, s.got.get(3).getClass());
    assertEquals(AdReadyEvent.class, s.got.get(4).getClass());
  }
}
