/*
 * Drives NotificationService against Robolectric's sensor shadow. start registers step-detector
 * and step-counter sensors and attaches the service to a context whose blank service name maps to
 * the sensor manager. It also registers a Steps subscriber on the default EventBus, which counts
 * StepUpdateEvents. The tests grant permission, feed detector readings through detect, and check
 * the listener count, posted events, StepPrefs' last update time and the foreground notification;
 * stop unregisters the subscriber so later tests don't count into it.
 */
package com.pelvivel.step.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.pelvivel.step.app.SkippedStart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Method;

import app.config.StepPermissionGrantEvent;
import app.config.StepPrefs;
import app.config.StepUpdateEvent;

// StepApplication.onCreate stops at blank hidden values (README): StepsApp skips that start.
// The service names of getSystemService("") are blank hidden values (NotificationService.kt:37,
// :83; NotificationHelper.kt): here "" reaches the sensor and the notification manager.
@RunWith(RobolectricTestRunner.class)
@Config(application = NotificationServiceTest.StepsApp.class)
public class NotificationServiceTest {

    public static class StepsApp extends SkippedStart.App {
        @Override
        public Object getSystemService(String name) {
            // At application level "" resolves to the notification manager, while the context
            // attached to the service resolves it to the sensor manager; every other name passes
            // through unchanged.
            return super.getSystemService(name.isEmpty() ? NOTIFICATION_SERVICE : name);
        }
    }

    public static class Steps {
        /**
         * Number of StepUpdateEvents delivered since start registered this object.
         */
        int posted;

        @Subscribe
        public void onStepUpdate(StepUpdateEvent event) {
            posted++;
        }
    }

    private final Steps steps = new Steps();
    private SensorManager sensors;
    private NotificationService service;

    @Before
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Both sensor types are added before the service exists, so getDefaultSensor finds them
        // when the service registers its listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        service = new NotificationService();
        // The service is constructed directly, not through a service controller, so its base
        // context is attached by calling the protected attachBaseContext reflectively.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(service, new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? SENSOR_SERVICE : name);
            }
        });
        EventBus.getDefault().register(steps);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(steps);
    }

    private void detect(float value) {
        SensorEvent event = SensorEventBuilder.newBuilder()
            .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)).setValues(new float[] {value}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }

    @Test
    public void eachDetectedStepCountsForTodayAndTellsHomeAndTask() {
        service.onStepPermissionGrantEvent(new StepPermissionGrantEvent());
        service.onStepPermissionGrantEvent(new StepPermissionGrantEvent());
        // The second grant must not add a second listener: exactly one is expected.
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // Each detect call sends one event whose single value is the reading. A reading of 0 and
        // then 1 shows that only a nonzero reading posts an update and sets the last update time.
        detect(0f);
        assertEquals(0, steps.posted);
        assertEquals(0L, StepPrefs.getInstance().getLastUpdateTime());

        detect(1f);
        assertEquals(1, steps.posted);
        assertEquals(1L, StepPrefs.getInstance().getLastUpdateTime());
        // The first counted step is expected to have put the service in the foreground with a
        // notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void aStoppedServiceLeavesNoStepListenerBehind() {
        service.onStepPermissionGrantEvent(new StepPermissionGrantEvent());
        service.onDestroy();
        // onDestroy must unregister the listener that the grant registered, leaving the shadow
        // manager with none.
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }
}
