/*
 * Foreground service that keeps a persistent notification and counts steps from the step detector
 * sensor, or from the step counter sensor when there is no detector. Each sensor event updates
 * fields in StepPrefs, posts a StepChangeEvent on EventBus and rebuilds the notification. onCreate
 * registers a listener at once, or only when permissions are held; a StepPermissionGrantEvent
 * handler retries registration later. The sensorRegistered flag makes registration happen at most
 * once per service instance, and the companion flag isServiceRunning is true between onCreate and
 * onDestroy.
 */
package com.pelvivel.step.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.config.DateChangeEvent
import app.config.DateUtils
import app.config.NotificationHelper
import app.config.PermissionUtils
import app.config.ResourceResolver
import app.config.StepChangeEvent
import app.config.StepPermissionGrantEvent
import app.config.StepPrefs
import app.config.StringDecoder

class NotificationService : Service() {
    companion object {
        var isServiceRunning = false
    }

    private val permissions by lazy {
        arrayOf(StringDecoder.decode(""))
    }
    /**
     * Set before any listener is attached, so if neither sensor exists it still stays true and
     * later registration attempts do nothing.
     */
    private var sensorRegistered = false
    /**
     * Holds the one listener that was registered, so onDestroy can unregister it.
     */
    private var sensorListener: SensorEventListener? = null
    override fun onCreate() {
        super.onCreate()
        ResourceResolver.register(this)
        val sensorManager = getSystemService(StringDecoder.decode("")) as SensorManager
        val detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        // The permission check is skipped when the device has no step detector or runs below
        // Android Q; otherwise sensors are registered only if every entry in permissions is
        // granted.
        if (detectorSensor == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            registerSensors()
        } else if (PermissionUtils.hasPermissions(
                this, *permissions
            )
        ) {
            registerSensors()
        }
        // Set even when no sensor was registered because permissions were missing.
        isServiceRunning = true
        showNotification(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start command calls startForeground again with the same notification id, so the
        // visible notification is replaced, not duplicated.
        showNotification(true)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true)
        isServiceRunning = false
        super.onDestroy()
        ResourceResolver.unregister(this)
        sensorListener?.let { (getSystemService(StringDecoder.decode("")) as SensorManager).unregisterListener(it) }
        sensorRegistered = false
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Every call reuses DEFAULT_NOTIFY_ID. The first flag is passed to NotificationHelper
     * unchanged: true from lifecycle and date events, false from step updates.
     */
    private fun showNotification(first: Boolean) {
        val notification: Notification = NotificationHelper.buildNotification(first).build()
        startForeground(NotificationHelper.DEFAULT_NOTIFY_ID, notification)
    }

    private fun registerSensors() {
        if (!sensorRegistered) {
            // isSameDay compares the stored counter field with the current time, so openTime is
            // cleared when that field falls on an earlier day.
            if (!DateUtils.isSameDay(
                    System.currentTimeMillis(), StepPrefs.getInstance().counter
                )
            ) {
                StepPrefs.getInstance().openTime = 0L
            }
            sensorRegistered = true
            val sensorManager = getSystemService(StringDecoder.decode("")) as SensorManager
            val stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
            val stepCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            if (stepDetectorSensor != null) {
                sensorManager.registerListener(object : SensorEventListener {
                    override fun onSensorChanged(sensorEvent: SensorEvent?) {
                        // Only events whose first value is exactly 1.0 count as a step; any other
                        // value, or a null event, is ignored.
                        if (sensorEvent?.values?.get(0)?.toDouble() == 1.0) {
                            if (!DateUtils.isSameDay(
                                    System.currentTimeMillis(), StepPrefs.getInstance().counter
                                )
                            ) {
                                // On a day change, showTime is set to now and openTime and
                                // recordTime are cleared before the step is added.
                                StepPrefs.getInstance().showTime = System.currentTimeMillis()
                                StepPrefs.getInstance().openTime = 0L
                                StepPrefs.getInstance().recordTime = 0L
                            }
                            // Each detected step sets openTime one above lastUpdateTime, for
                            // example 41 becomes 42.
                            StepPrefs.getInstance().openTime = StepPrefs.getInstance().lastUpdateTime + 1
                            EventBus.getDefault().post(StepChangeEvent())
                            showNotification(false)
                        }
                    }

                    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
                }.also { sensorListener = it }, stepDetectorSensor, SensorManager.SENSOR_DELAY_FASTEST)
            } else if (stepCountSensor != null) {
                sensorManager.registerListener(object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent?) {
                        // The counter sensor reports a running total since reboot; a null event is
                        // read as 0.
                        val stepSinceReboot = (event?.values?.get(0) ?: 0).toLong()
                        if (!DateUtils.isSameDay(
                                System.currentTimeMillis(), StepPrefs.getInstance().counter
                            )
                        ) {
                            StepPrefs.getInstance().showTime = System.currentTimeMillis()
                            StepPrefs.getInstance().openTime = 0L
                            // After a day change, the current reading becomes the new baseline in
                            // recordTime.
                            StepPrefs.getInstance().recordTime = stepSinceReboot
                        }
                        // The counter restarts after a reboot, so a smaller value resets the baseline
                        if (stepSinceReboot < StepPrefs.getInstance().timeStamp) {
                            StepPrefs.getInstance().recordTime = stepSinceReboot
                        }
                        // Adds the growth since the timeStamp reading to lastUpdateTime, for
                        // example 100 + (5230 - 5200) = 130.
                        StepPrefs.getInstance().openTime = StepPrefs.getInstance().lastUpdateTime + (stepSinceReboot - StepPrefs.getInstance().timeStamp)
                        // The reading is stored only after openTime is computed, so that
                        // computation uses the value from before this event.
                        StepPrefs.getInstance().recordTime = stepSinceReboot
                        EventBus.getDefault().post(StepChangeEvent())
                        showNotification(false)
                    }

                    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
                }.also { sensorListener = it }, stepCountSensor, SensorManager.SENSOR_DELAY_FASTEST)
            }

        }
    }

    /**
     * Registers sensors once the step permission arrives; this does nothing if they were
     * registered already.
     */
    @Subscribe
    fun onStepPermissionGrantEvent(stepPermissionGrantEvent: StepPermissionGrantEvent) {
        registerSensors()
    }

    @Subscribe
    fun onDateChangeEvent(dateChangeEvent: DateChangeEvent) {
        showNotification(true)
    }
}
