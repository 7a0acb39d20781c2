/*
 * Red-packet rain screen. After the first layout it adds RAIN_COUNT packet images at random x
 * positions and gives each an endlessly repeating fall from above the top edge to the bottom.
 * Tapping any packet cancels every fall, hides that packet and opens CommonRedPacketOpenDialog.
 * The animators list holds every fall so it can be cancelled on a tap or on destroy.
 */
package com.pelvivel.step.ui.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.config.TaskSource
import app.config.setStatusBar
import com.pelvivel.step.R
import com.pelvivel.step.common.core.base.BaseActivity
import com.pelvivel.step.databinding.ActivityRedPkgRainBinding
import com.pelvivel.step.ui.dialog.common.CommonRedPacketOpenDialog
import kotlin.random.Random

/**
 * 红包雨：红包从上方不断落下，点中一个即停雨并打开红包
 */
class YGRedPkgRainActivity : BaseActivity() {
    private val binding by lazy { ActivityRedPkgRainBinding.inflate(layoutInflater) }
    private val animators = mutableListOf<Animator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setStatusBar(true)
        binding.ivBtnBack.setOnClickListener { finish() }
        // Posted so the root has been measured; before layout, width and height are 0 and every
        // packet would start at x=0 and fall nowhere.
        binding.root.post { startRain() }
    }

    private fun startRain() {
        val container = binding.root
        val size = resources.getDimensionPixelSize(R.dimen.dp_75)
        repeat(RAIN_COUNT) { i ->
            val packet = ImageView(this)
            packet.setImageResource(R.drawable.ic_red_packet)
            // nextInt needs a positive bound, so a container narrower than a packet gives x=0.
            // Example: width 1080 and size 225 give x in [0, 855).
            packet.x = Random.nextInt(maxOf(1, container.width - size)).toFloat()
            packet.translationY = -size.toFloat()
            packet.setOnClickListener { openRedPacket(packet) }
            container.addView(packet, FrameLayout.LayoutParams(size, size))
            // Starting at -size and ending at the container height keeps the packet fully out of
            // view at both ends. Each repeat falls again at the same x.
            animators += ObjectAnimator.ofFloat(packet, View.TRANSLATION_Y, -size.toFloat(), container.height.toFloat())
                .apply {
                    duration = FALL_MS
                    // Staggers the start times: i × 3000 / 6 gives 0, 500, 1000, 1500, 2000 and
                    // 2500 ms.
                    startDelay = i * FALL_MS / RAIN_COUNT
                    repeatCount = ValueAnimator.INFINITE
                    start()
                }
        }
    }

    private fun openRedPacket(packet: View) {
        // Cancelling leaves each packet where it stopped.
        animators.forEach { it.cancel() }
        packet.visibility = View.GONE
        CommonRedPacketOpenDialog.createInstance(TaskSource.getHomeSource(), TAG)
            .show(supportFragmentManager, System.currentTimeMillis().toString())
    }

    override fun onDestroy() {
        // The animators repeat forever, so they must be cancelled here or they keep running after
        // the screen is gone.
        animators.forEach { it.cancel() }
        super.onDestroy()
    }

    companion object {
        private const val RAIN_COUNT = 6
        private const val FALL_MS = 3000L
    }
}
