/*
 * Posts the app's custom-layout notifications. Each of the six show methods records a per-kind
 * event in StepPrefs, picks a compact or full RemoteViews layout through isSmallLayoutDevice,
 * wraps a YGSplashActivity launch in a PendingIntent and posts it on one shared channel under a
 * fixed id. buildNotification prepares a step-text notification the same way but returns the
 * builder without posting it. Every path creates the channel on API 26+ itself, so the calls need
 * no order among themselves. Persistent state lives in StepPrefs; the object holds only constants.
 */
package app.config

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.pelvivel.step.R
import com.pelvivel.step.app.StepApplication
import com.pelvivel.step.ui.activity.YGRedPkgRainActivity
import com.pelvivel.step.ui.activity.YGSharkActivity
import com.pelvivel.step.ui.activity.YGSplashActivity

import app.config.AppConstants.ConfigKeys

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

object NotificationHelper {
    /**
     * Each id serves as both the notify() id and the PendingIntent request code, so showing the
     * same kind again replaces the earlier one, while distinct codes stop FLAG_UPDATE_CURRENT from
     * overwriting another kind's pending extras.
     */
    const val DEFAULT_NOTIFY_ID = 100
    private const val NEW_USER_NOTIFY_ID = 101
    private const val CHECK_IN_NOTIFY_ID = 102
    private const val WECHAT_PKG_NOTIFY_ID = 103
    private const val WITHDRAW_NOTIFY_ID = 104
    private const val PKG_RAIN_NOTIFY_ID = 105
    private const val PKG_SHARK_NOTIFY_ID = 106

    /**
     * Used only for buildNotification's content intent and kept apart from the 101 to 106 codes
     * used by the show methods.
     */
    private const val CONTENT_REQUEST_CODE = 1003

    /**
     * One channel id and name are shared by every notification here, so the channel importance set
     * below applies to all of them.
     */
    private val CHANNEL_ID = StringDecoder.decode("")
    private val CHANNEL_NAME = StringDecoder.decode("")

    /**
     * Returns true when the package manager finds at least one activity for the intent; the flag
     * is passed as a raw int, which is why the constant-check lint warning is suppressed.
     */
    @SuppressLint("WrongConstant")
    private fun canResolveIntent(context: Context, intent: Intent): Boolean {
        val resolveInfo = context.packageManager.queryIntentActivities(intent, 1)
        return resolveInfo.size > 0
    }

    /**
     * Stamps the shared expireTime and this kind's keyed time with the current clock and raises
     * its keyed count by one, so a stored 2 becomes 3; every show method calls this before
     * building anything.
     */
    private fun recordNotifyEvent(event: ConfigKeys) {
        val key = event.riskValue
        StepPrefs.getInstance().expireTime = System.currentTimeMillis()
        StepPrefs.getInstance().setKeyedTime(key, System.currentTimeMillis())
        val count = StepPrefs.getInstance().getKeyedCount(key)
        StepPrefs.getInstance().setKeyedCount(key, count + 1)
    }

    /**
     * Creates the channel if needed but never posts the notification; the caller has to call
     * notify with the returned builder. When logEnabled is false nothing is logged.
     */
    fun buildNotification(logEnabled: Boolean): NotificationCompat.Builder {
        val app = StepApplication.getInstance()
        if (logEnabled) Logger.log(StringDecoder.decode(""))

        // FLAG_IMMUTABLE exists only from API 23, so older releases get FLAG_UPDATE_CURRENT alone,
        // which makes a repeat call with the same request code refresh the existing
        // PendingIntent's extras.
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val layout = RemoteViews(app.packageName, R.layout.step_notification_layout)
        // lastUpdateTime is formatted into the string resource and the result is parsed as HTML,
        // so markup in the resource shapes the displayed text.
        val stepText = app.resources.getString(R.string.notification_step_text, StepPrefs.getInstance().lastUpdateTime.toString())
        layout.setTextViewText(R.id.step_text, Html.fromHtml(stepText))

        val intent = Intent(app, YGSplashActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))

        val contentIntent = PendingIntent.getActivity(app, CONTENT_REQUEST_CODE, intent, pendingFlags)

        // VISIBILITY_SECRET hides this notification on a secure lock screen; with auto-cancel and
        // ongoing both off, a tap leaves it in place but the user can still swipe it away.
        val builder = NotificationCompat.Builder(app, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_app_icon)
            .setContent(layout)
            .setContentIntent(contentIntent)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setAutoCancel(false)
            .setOngoing(false)
            .setPriority(NotificationCompat.PRIORITY_MAX)

        // The non-null cast throws if getSystemService returns null or another type for the
        // decoded service name.
        val manager = app.getSystemService(StringDecoder.decode("")) as NotificationManager

        // Channels exist only from API 26, where the channel's IMPORTANCE_LOW governs behaviour
        // and PRIORITY_MAX is ignored; older releases use the priority instead. Re-creating an
        // existing channel id adds no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
        }

        return builder
    }

    /**
     * Chooses between compact and full layouts. API 27 or lower returns true at once, as do a
     * manufacturer match, a resolvable activity or the second model substring. The ID, brand and
     * first model checks only set isSmall, which yields the same true result, just later.
     */
    fun isSmallLayoutDevice(context: Context): Boolean {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) return true
        if (StringDecoder.decode("").equals(Build.MANUFACTURER, ignoreCase = true)) return true

        val intent = Intent(StringDecoder.decode(""))
        intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""))
        if (canResolveIntent(context, intent)) return true

        var isSmall = false
        if (StringDecoder.decode("").equals(Build.ID, ignoreCase = true)) isSmall = true
        if (StringDecoder.decode("").equals(Build.BRAND, ignoreCase = true)) isSmall = true

        // The model is lowercased with the default locale before the substring checks; a null
        // model skips them and returns isSmall.
        val model = Build.MODEL?.lowercase(Locale.getDefault())
        if (model != null) {
            if (model.contains(StringDecoder.decode(""))) isSmall = true
            if (model.contains(StringDecoder.decode(""))) return true
        }

        return isSmall
    }

    /**
     * Posts under CHECK_IN_NOTIFY_ID, replacing any earlier check-in notification; a tap opens
     * YGSplashActivity with the id and a decoded string as extras.
     */
    fun showCheckInNotification() {
        recordNotifyEvent(ConfigKeys.NOTIFY_CHECK_IN)
        val app = StepApplication.getInstance()
        Logger.log(StringDecoder.decode(""))

        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // Nothing is set on these RemoteViews, so the text shown is whatever the chosen layout
        // holds.
        val layoutRes = if (isSmallLayoutDevice(app)) R.layout.notify_check_in_small else R.layout.notify_check_in
        val layout = RemoteViews(app.packageName, layoutRes)

        val intent = Intent(app, YGSplashActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), CHECK_IN_NOTIFY_ID)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        val contentIntent = PendingIntent.getActivity(app, CHECK_IN_NOTIFY_ID, intent, pendingFlags)

        val builder = NotificationCompat.Builder(app, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_app_icon)
            .setContent(layout)
            .setContentIntent(contentIntent)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)

        val manager = app.getSystemService(StringDecoder.decode("")) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
        }

        // Posting after creating the channel matters on API 26+, where a notification on a channel
        // that does not exist is not shown.
        manager.notify(CHECK_IN_NOTIFY_ID, builder.build())
    }

    /**
     * Same flow as the check-in version, keyed to NOTIFY_NEW_USER and NEW_USER_NOTIFY_ID.
     */
    fun showNewUserNotification() {
        recordNotifyEvent(ConfigKeys.NOTIFY_NEW_USER)
        val app = StepApplication.getInstance()
        Logger.log(StringDecoder.decode(""))

        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val layoutRes = if (isSmallLayoutDevice(app)) R.layout.notify_new_user_small else R.layout.notify_new_user
        val layout = RemoteViews(app.packageName, layoutRes)

        val intent = Intent(app, YGSplashActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), NEW_USER_NOTIFY_ID)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        val contentIntent = PendingIntent.getActivity(app, NEW_USER_NOTIFY_ID, intent, pendingFlags)

        val builder = NotificationCompat.Builder(app, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_app_icon)
            .setContent(layout)
            .setContentIntent(contentIntent)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)

        val manager = app.getSystemService(StringDecoder.decode("")) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
        }

        manager.notify(NEW_USER_NOTIFY_ID, builder.build())
    }

    /**
     * Differs from the check-in flow in that its tap intent also carries an explicit Intent for
     * YGRedPkgRainActivity as a Parcelable extra next to the id.
     */
    fun showPkgRainNotification() {
        recordNotifyEvent(ConfigKeys.NOTIFY_PKG_RAIN)
        val app = StepApplication.getInstance()
        Logger.log(StringDecoder.decode(""))

        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val layoutRes = if (isSmallLayoutDevice(app)) R.layout.notify_pkg_rain_small else R.layout.notify_pkg_rain
        val layout = RemoteViews(app.packageName, layoutRes)

        val intent = Intent(app, YGSplashActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), Intent(app, YGRedPkgRainActivity::class.java))
        intent.putExtra(StringDecoder.decode(""), PKG_RAIN_NOTIFY_ID)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        val contentIntent = PendingIntent.getActivity(app, PKG_RAIN_NOTIFY_ID, intent, pendingFlags)

        val builder = NotificationCompat.Builder(app, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_app_icon)
            .setContent(layout)
            .setContentIntent(contentIntent)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)

        val manager = app.getSystemService(StringDecoder.decode("")) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
        }

        manager.notify(PKG_RAIN_NOTIFY_ID, builder.build())
    }

    /**
     * Mirrors showPkgRainNotification, with YGSharkActivity as the nested intent and the shark
     * layouts, and is recorded under NOTIFY_PKG_SHARK.
     */
    fun showPkgSharkNotification() {
        recordNotifyEvent(ConfigKeys.NOTIFY_PKG_SHARK)
        val app = StepApplication.getInstance()
        Logger.log(StringDecoder.decode(""))

        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val layoutRes = if (isSmallLayoutDevice(app)) R.layout.notify_shark_small else R.layout.notify_shark
        val layout = RemoteViews(app.packageName, layoutRes)

        val intent = Intent(app, YGSplashActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), Intent(app, YGSharkActivity::class.java))
        intent.putExtra(StringDecoder.decode(""), PKG_SHARK_NOTIFY_ID)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        val contentIntent = PendingIntent.getActivity(app, PKG_SHARK_NOTIFY_ID, intent, pendingFlags)

        val builder = NotificationCompat.Builder(app, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_app_icon)
            .setContent(layout)
            .setContentIntent(contentIntent)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)

        val manager = app.getSystemService(StringDecoder.decode("")) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
        }

        manager.notify(PKG_SHARK_NOTIFY_ID, builder.build())
    }

    /**
     * Same flow as the check-in version, with the wechat_pkg layouts, NOTIFY_WECHAT_PKG and
     * WECHAT_PKG_NOTIFY_ID.
     */
    fun showWechatPkgNotification() {
        recordNotifyEvent(ConfigKeys.NOTIFY_WECHAT_PKG)
        val app = StepApplication.getInstance()
        Logger.log(StringDecoder.decode(""))

        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val layoutRes = if (isSmallLayoutDevice(app)) R.layout.notify_wechat_pkg_small else R.layout.notify_wechat_pkg
        val layout = RemoteViews(app.packageName, layoutRes)

        val intent = Intent(app, YGSplashActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), WECHAT_PKG_NOTIFY_ID)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        val contentIntent = PendingIntent.getActivity(app, WECHAT_PKG_NOTIFY_ID, intent, pendingFlags)

        val builder = NotificationCompat.Builder(app, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_app_icon)
            .setContent(layout)
            .setContentIntent(contentIntent)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)

        val manager = app.getSystemService(StringDecoder.decode("")) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
        }

        manager.notify(WECHAT_PKG_NOTIFY_ID, builder.build())
    }

    /**
     * The only show method that fills in its layout: it computes a 0 to 100 progress value and an
     * amount string, then uses the same RemoteViews for both collapsed and expanded content.
     */
    fun showWithdrawNotification() {
        recordNotifyEvent(ConfigKeys.NOTIFY_WITHDRAW)
        val app = StepApplication.getInstance()
        Logger.log(StringDecoder.decode(""))

        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val layoutRes = if (isSmallLayoutDevice(app)) R.layout.notify_withdraw_pkg_small else R.layout.notify_withdraw_pkg
        val layout = RemoteViews(app.packageName, layoutRes)

        // These defaults stay when the goal is not fixed and the current goal value is 0, giving
        // progress 0 and the decoded default text.
        var amountText: String? = StringDecoder.decode("")
        var progress = 0

        if (GoalCalculator.isFixedGoal()) {
            // For a fixed goal, the balance in fen is divided by 300 with Long truncation and
            // capped at 100: 15000 gives 50, 299 gives 0 and 45000 is capped at 100.
            progress = minOf(100L, StepPrefs.getInstance().cashBalanceFen / 300).toInt()
            amountText = StringDecoder.decode("")
        } else if (GoalCalculator.getGoalState().current != 0L) {
            val goalYuan = GoalCalculator.getGoalAmount()
            // Float division, truncated by toInt: current 30 against goal 200 gives 15. A zero
            // goal with a positive current makes the quotient infinite, which toInt turns into
            // Int.MAX_VALUE before the clamp.
            val calculated = (GoalCalculator.getGoalState().current.toFloat() / goalYuan * 100.0f).toInt()
            // Clamped to 1..100 so any nonzero current shows some progress: current 1 against goal
            // 1000 computes 0 and is raised to 1.
            progress = maxOf(minOf(100, calculated), 1)
            // Divides the goal amount by rate times 100 truncated to a Long, keeping one decimal
            // rounded down: goal 3000 at rate 0.3 gives 3000 / 30 = 100.0. A divisor that
            // truncates to 0 makes divide throw ArithmeticException.
            amountText = BigDecimal(GoalCalculator.getGoalAmount()).divide(BigDecimal.valueOf((GoalCalculator.getRate() * 100).toLong()), 1, RoundingMode.DOWN).toString()
        }

        // Max 100 and not indeterminate, so progress reads directly as a percentage.
        layout.setProgressBar(R.id.progress, 100, progress, false)
        val progressText = app.resources.getString(R.string.notify_withdraw_progress, amountText, progress)
        layout.setTextViewText(R.id.progress_text, Html.fromHtml(progressText))

        val intent = Intent(app, YGSplashActivity::class.java)
        intent.putExtra(StringDecoder.decode(""), WITHDRAW_NOTIFY_ID)
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        val contentIntent = PendingIntent.getActivity(app, WITHDRAW_NOTIFY_ID, intent, pendingFlags)

        // setCustomBigContentView reuses the same layout object, so the expanded view shows the
        // same bar and text as the collapsed one.
        val builder = NotificationCompat.Builder(app, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_app_icon)
            .setContent(layout)
            .setCustomBigContentView(layout)
            .setContentIntent(contentIntent)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)

        val manager = app.getSystemService(StringDecoder.decode("")) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
        }

        manager.notify(WITHDRAW_NOTIFY_ID, builder.build())
    }
}
