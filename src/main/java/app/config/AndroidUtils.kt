/*
 * Collects top-level Android helpers for device and SIM queries, network state, screen size, app
 * version, the soft keyboard, toasts and logging. Many helpers fetch system services through
 * ContextCompat.getSystemService with `!!`, so a service that is not available throws
 * NullPointerException. The telephony ID, MAC address and isNetworkConnected lookups instead catch
 * exceptions and fall back to an empty string or false. Tags, format patterns, service names and
 * operator codes all come from StringDecoder.decode. getNetworkType builds on the two connectivity
 * checks, and the delayed keyboard helpers route through the private show and hide functions.
 */
package app.config

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import kotlin.jvm.JvmOverloads

@JvmField
val LOG_TAG = StringDecoder.decode("")

/**
 * Compile-time constant false, so the Log.d branch in debugLogger is never taken.
 */
const val DEBUG = false

// The logging functions below produce no output.
fun Any.debug(message: String, tag: String = javaClass.simpleName) {
}

fun Any.trace(message: String, tag: String = javaClass.simpleName) {
}

fun Any.info(message: String, tag: String = javaClass.simpleName) {
}

fun Any.warn(message: String, tag: String = javaClass.simpleName) {
}

fun Any.error(message: String, tag: String = javaClass.simpleName) {
}

fun Any.errorWithThrowable(message: String, e: Throwable? = null, tag: String = javaClass.simpleName) {
}

/**
 * Posts showKeyboard onto the view's message queue to run 200 ms later instead of immediately.
 */
fun showKeyboardDelayed(view: View) {
    view.postDelayed({
        showKeyboard(view)
    }, 200L)
}

/**
 * True only when the SIM operator code is non-null and non-empty; getSimOperatorName checks this
 * before it reads the code.
 */
fun hasSimCard(context: Context): Boolean = !TextUtils.isEmpty(ContextCompat.getSystemService(context, TelephonyManager::class.java)!!.simOperator)

@SuppressLint("MissingPermission", "HardwareIds")
fun getTelephonyDeviceId(context: Context): String {
    // On API 29 and above the result is always the empty string; below that, the device ID is
    // read, and any exception from the lookup leaves the empty string.
    var deviceId = ""
    try {
        if (Build.VERSION.SDK_INT >= 29) deviceId = ""
        else deviceId = ContextCompat.getSystemService(context, TelephonyManager::class.java)!!.deviceId
    } catch (e: Exception) {
    }
    return deviceId
}

/**
 * Produces "[" plus the receiver, a decoded piece and the argument, so "a" bracketJoin "b" gives
 * "[a", then the decoded piece, then "b".
 */
infix fun String.bracketJoin(text: String) = "[$this${StringDecoder.decode("")}$text"

@SuppressLint("MissingPermission", "HardwareIds")
fun getDeviceMacAddress(context: Context): String {
    var result = ""
    try {
        var macAddress: String
        // Below API 23 the Wi-Fi connection info supplies the address; from API 23 the network
        // interfaces are scanned instead.
        if (Build.VERSION.SDK_INT < 23) macAddress = ContextCompat.getSystemService(context, WifiManager::class.java)!!.getConnectionInfo().macAddress
        else {
            macAddress = ""
            try {
                val all = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    // Interfaces with no hardware address, either null or zero bytes long, are
                    // skipped.
                    val macBytes: ByteArray = nif.hardwareAddress ?: continue
                    if (macBytes.isEmpty()) continue
                    val res1 = StringBuilder()
                    // Each byte is formatted with the decoded pattern, and afterwards the last
                    // character of the joined text is removed.
                    for (b in macBytes) res1.append(String.format(StringDecoder.decode(""), b))
                    if (res1.isNotEmpty()) res1.deleteCharAt(res1.length - 1)
                    // Only an interface whose name equals the decoded name sets the result; if
                    // several match, the last in enumeration order wins, and with no match the
                    // result stays empty.
                    if (nif.name == StringDecoder.decode("")) macAddress = res1.toString()
                }
            } catch (e: SocketException) {
                // A SocketException is printed and the empty address kept; any other exception is
                // swallowed by the outer catch, which also leaves the empty string.
                e.printStackTrace()
            }
        }
        result = macAddress
    } catch (e: Exception) {
    }
    return result
}

/**
 * Maximum volume index of the music stream; `!!` throws if AudioManager is unavailable.
 */
fun getMaxVolume(context: Context) = ContextCompat.getSystemService(context, AudioManager::class.java)!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

fun getNetworkType(context: Context): String {
    // Wi-Fi is checked first because a Wi-Fi link also satisfies isNetworkConnected, so swapping
    // the checks would report Wi-Fi as the second category.
    if (isWifiConnected(context)) return StringDecoder.decode("")
    if (isNetworkConnected(context)) return StringDecoder.decode("")
    return StringDecoder.decode("")
}

fun getSimOperatorName(context: Context): String {
    // Returned when hasSimCard finds no operator code.
    val NO_SIM = StringDecoder.decode("")

    if (!hasSimCard(context)) return NO_SIM
    val operator: String = ContextCompat.getSystemService(context, TelephonyManager::class.java)!!.simOperator

    // The operator code is compared against three fixed groups of decoded codes, holding three,
    // four and three entries; each group maps to one decoded name, and any other code gets the
    // fallback name.
    when {
        operator == StringDecoder.decode("") || operator == StringDecoder.decode("") || operator == StringDecoder.decode("") -> return StringDecoder.decode("")
        operator == StringDecoder.decode("") || operator == StringDecoder.decode("") || operator == StringDecoder.decode("") || operator == StringDecoder.decode("") -> return StringDecoder.decode("")
        operator == StringDecoder.decode("") || operator == StringDecoder.decode("") || operator == StringDecoder.decode("") -> return StringDecoder.decode("")
        else -> return StringDecoder.decode("")
    }
}

fun getPackageName(context: Context): String = context.packageName

fun getScreenDensityDpi(context: Context): Int {
    val metrics = DisplayMetrics()
    ContextCompat.getSystemService(context, WindowManager::class.java)!!.defaultDisplay.getMetrics(metrics)
    return metrics.densityDpi
}

fun getScreenHeight(context: Context): Int {
    // The looked-up service is cast to WindowManager, so a service of another type throws
    // ClassCastException.
    val wm = context.getSystemService(StringDecoder.decode("")) as WindowManager
    val screenSize = Point()
    // On API 30 and above the current window bounds are used, on 17 to 29 the real display size,
    // and below 17 getSize, so the measured area depends on the platform version.
    if (Build.VERSION.SDK_INT >= 30)
        return wm.currentWindowMetrics.bounds.height()
    else if (Build.VERSION.SDK_INT >= 17)
        wm.defaultDisplay.getRealSize(screenSize)
    else
        wm.defaultDisplay.getSize(screenSize)
    return screenSize.y
}

fun getScreenWidth(context: Context): Int {
    // Uses the same version branching as getScreenHeight but returns the horizontal extent.
    val wm = context.getSystemService(StringDecoder.decode("")) as WindowManager
    val screenSize = Point()
    if (Build.VERSION.SDK_INT >= 30)
        return wm.currentWindowMetrics.bounds.width()
    else if (Build.VERSION.SDK_INT >= 17)
        wm.defaultDisplay.getRealSize(screenSize)
    else
        wm.defaultDisplay.getSize(screenSize)
    return screenSize.x
}

@Throws(PackageManager.NameNotFoundException::class)
fun getVersionCode(context: Context): String {
    // Flags 0 request only basic package info; NameNotFoundException propagates to the caller.
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    // From Android P the long version code is used, otherwise the int one; both are returned as
    // decimal text.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toString() else packageInfo.versionCode.toString()
}

@Throws(PackageManager.NameNotFoundException::class)
fun getVersionName(context: Context): String = context.packageManager.getPackageInfo(context.packageName, 0).versionName

fun hideKeyboardDelayed(view: View) {
    view.postDelayed({
        hideKeyboard(view)
    }, 200L)
}

/**
 * A network that is still connecting counts as connected; no active network or any exception gives
 * false.
 */
fun isNetworkConnected(context: Context): Boolean {
    try {
        val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)!!

        val networkInfo = connectivityManager.activeNetworkInfo

        return networkInfo?.isConnectedOrConnecting == true
    } catch (e: Exception) {
        return false
    }
}

fun isWifiConnected(context: Context): Boolean {
    // Compares only the type of the active network, without checking its connection state, and has
    // no try/catch; a null network gives false.
    val networkInfo = ContextCompat.getSystemService(context, ConnectivityManager::class.java)!!.activeNetworkInfo
    return networkInfo?.type == ConnectivityManager.TYPE_WIFI
}

/**
 * Requests the soft keyboard for this view with no extra flags.
 */
private fun showKeyboard(view: View) {
    (view.context.getSystemService(StringDecoder.decode("")) as InputMethodManager).showSoftInput(view, 0)
}

@JvmOverloads
fun showToastResource(
        base: Context,
        @StringRes resId: Int,
        duration: Int = Toast.LENGTH_SHORT
) = Toast.makeText(base, resId, duration).show()

@JvmOverloads
fun showToast(
        base: Context,
        text: String,
        duration: Int = Toast.LENGTH_SHORT
) = Toast.makeText(base, text, duration).show()

/**
 * Hides the keyboard attached to the view's window token, with no flags.
 */
private fun hideKeyboard(view: View) {
    (view.context.getSystemService(StringDecoder.decode("")) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

// Kotlin 看不到文件门面类，调用方写 AndroidUtils.xxx：由此转到上面的顶层函数；Java 调用方同样经此。
object AndroidUtils {
    @JvmStatic @JvmOverloads
    fun showToast(base: Context, text: String, duration: Int = Toast.LENGTH_SHORT) = app.config.showToast(base, text, duration)

    @JvmStatic @JvmOverloads
    fun showToastResource(base: Context, @StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) =
        app.config.showToastResource(base, resId, duration)

    /**
     * Inside the object, showToast(base, text) resolves to the member above, which forwards to the
     * top-level function with LENGTH_SHORT.
     */
    @JvmStatic
    fun showToastDefault(base: Context, text: String) = showToast(base, text)

    @JvmStatic
    fun showToastResourceDefault(base: Context, @StringRes resId: Int) = showToastResource(base, resId)

    @JvmStatic
    fun isNetworkConnected(context: Context) = app.config.isNetworkConnected(context)
}

/**
 * Extension form for Kotlin callers; resolves to the top-level showToast with the short duration.
 */
fun Context.showToastDefault(text: String) = showToast(this, text)

/**
 * Logs the receiver at info level under LOG_TAG, whatever the value of DEBUG.
 */
fun String.logger() {
    Log.i(LOG_TAG, this)
}

fun String.debugLogger() {
    if (DEBUG) Log.d(LOG_TAG, this)
}
