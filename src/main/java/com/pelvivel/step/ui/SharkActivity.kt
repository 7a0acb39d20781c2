/*
 * Screen that opens a red-packet dialog when the phone is shaken. onCreate gets the sensor
 * service, onResume refreshes the balance and registers for accelerometer events, and onPause
 * unregisters. onSensorChanged turns each reading into a force in g and opens
 * CommonRedPacketOpenDialog when the force and timing rules pass. The balance is re-read whenever
 * the window regains focus.
 */
package com.pelvivel.step.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.config.GoalCalculator
import app.config.StepPrefs
import app.config.TaskSource
import app.config.setStatusBar
import com.pelvivel.step.common.core.base.BaseActivity
import com.pelvivel.step.databinding.ActivitySharkBinding
import com.pelvivel.step.ui.dialog.common.CommonRedPacketOpenDialog
import kotlin.math.sqrt

/**
 * 摇一摇：摇动手机打开一个红包。顶部的红包数与现金余额也是红包结果弹窗在此页显示时的起点
 */
open class SharkActivity : BaseActivity(), SensorEventListener {
    private val binding by lazy { ActivitySharkBinding.inflate(layoutInflater) }
    private var sensorManager: SensorManager? = null
    private var lastShakeTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setStatusBar(true)
        binding.ivBtnBack.setOnClickListener { finish() }
        // Null when the service is unavailable; onResume then skips sensor registration but still
        // shows the balance.
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    }

    override fun onResume() {
        super.onResume()
        showBalance()
        val manager = sensorManager ?: return
        // Devices without an accelerometer register nothing, so shaking does nothing there.
        manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            manager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the listener is never registered twice.
        sensorManager?.unregisterListener(this)
    }

    // 红包弹窗关闭后刷新余额
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) showBalance()
    }

    private fun showBalance() {
        val cash = StepPrefs.getInstance().cashBalanceText
        binding.tvCash.text = cash
        binding.tvSharkCashNumber.text = cash
        binding.tvSharkRedPkgNumber.text = GoalCalculator.getUserInfo().redPackets.toString()
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        // Magnitude divided by gravity: a phone at rest reads about 9.81 m/s², giving 1.0. A shake
        // needs at least 2.5 × 9.80665 ≈ 24.5 m/s².
        val force = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        val now = System.currentTimeMillis()
        // Example: a shake at t=10000 opens a dialog; another at 11000 is 1000 ms later and
        // ignored; one at 11600 passes.
        if (force < SHAKE_FORCE || now - lastShakeTime < SHAKE_INTERVAL_MS) return
        // While any dialog fragment is showing, shakes are dropped without updating lastShakeTime,
        // so the first strong shake after it closes opens a new one at once.
        if (supportFragmentManager.fragments.any { it is DialogFragment }) return
        lastShakeTime = now
        // The timestamp is used as the tag so each dialog gets a distinct one.
        CommonRedPacketOpenDialog.createInstance(TaskSource.getHomeSource(), TAG)
            .show(supportFragmentManager, now.toString())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        // 合加速度超过 2.5g 算一次摇动，两次之间至少 1.5 秒
        private const val SHAKE_FORCE = 2.5f
        private const val SHAKE_INTERVAL_MS = 1500L
    }
}
