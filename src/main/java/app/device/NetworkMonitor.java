/*
 * Keeps a process-wide snapshot of the active network and passes each change to listeners.
 * register caches the ConnectivityManager, seeds currentNetworkInfo from it and subscribes
 * networkReceiver to BroadcastHub once. Each later broadcast refreshes the snapshot and posts it
 * to every live listener on a worker thread. The is* queries all read that snapshot rather than
 * asking the system. register must run before a broadcast arrives, because the receiver falls back
 * to the cached connectivityManager.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.WeakHashMap;

import app.config.StringDecoder;

public class NetworkMonitor {
	private static boolean				warnWhenDisconnected	= false;
	/**
	 * Volatile so that a snapshot written by the receiver on the broadcast thread is seen by
	 * readers that take no lock.
	 */
	public static volatile NetworkInfo	currentNetworkInfo		= null;
	public static ConnectivityManager	connectivityManager		= null;

	/**
	 * Listeners are weak keys, so one that is no longer referenced elsewhere drops out without
	 * removeListener. The value slot is always null, and every access locks the map itself.
	 */
	public static WeakHashMap<NetworkChangeListener,Object>	listeners				= new WeakHashMap<NetworkChangeListener,Object>();

	public static synchronized NetworkInfo getCurrentNetworkInfo() {
		return currentNetworkInfo;
	}

	/**
	 * Re-reads the active network on every call, even when already registered; the registered flag
	 * only prevents subscribing networkReceiver twice.
	 */
	public static synchronized void register(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
		currentNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (warnWhenDisconnected && currentNetworkInfo == null) {
			Logger.warn(StringDecoder.decode(""));
		}
		if (registered) {
			return;
		}
		BroadcastHub.registerAction(networkReceiver, StringDecoder.decode(""));
		registered = true;
	}

	public static void addListener(NetworkChangeListener listener) {
		synchronized (listeners) {
			listeners.put(listener, null);
		}
	}

	public static synchronized void unregister(Context context) {
		if (!registered) {
			return;
		}
		BroadcastHub.removeListener(networkReceiver);
		registered = false;
	}

	public static void removeListener(NetworkChangeListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}

	}

	private static boolean			registered		= false;

	public static BroadcastHub.IntentListener	networkReceiver	= new BroadcastHub.IntentListener(){


		public void onIntent(Intent intent) {
			// Prefers the NetworkInfo carried in the intent and asks the system only if it is
			// absent. A null result leaves the previous snapshot in place, so listeners get the
			// last known network.
			NetworkInfo info = intent.getParcelableExtra(StringDecoder.decode(""));
			if (info == null) {
				info = connectivityManager.getActiveNetworkInfo();
			}
			if (info != null) {
				currentNetworkInfo = info;
			}
			// Read once so that every listener gets the same object even if another broadcast
			// replaces the field meanwhile; the callbacks run later on the worker queue, not under
			// the map lock.
			final NetworkInfo current = currentNetworkInfo;
			synchronized (listeners) {
				for (final NetworkChangeListener listener : listeners.keySet()) {
					if (listener != null) {
						ThreadUtils.postToWorkerFront(new Runnable(){

							public void run() {
								listener.onNetworkChanged(current);

							}

						});
					}
				}
			}
		}
	};

	public static interface NetworkChangeListener {

		void onNetworkChanged(NetworkInfo currentNetWorkInfo);
	}

	public static boolean isConnected() {
		NetworkInfo info = getCurrentNetworkInfo();
		return info != null && info.isConnected() && info.isAvailable();
	}

	public static boolean isWifi() {
		NetworkInfo info = getCurrentNetworkInfo();

		return info != null && info.isConnected() && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobile() {
		NetworkInfo info = getCurrentNetworkInfo();
		// True only for a connected mobile network whose subtype is unknown, GPRS, EDGE or CDMA;
		// every other mobile subtype, and Wi-Fi, gives false. isFastMobile is its exact complement
		// within connected mobile networks.
		if (info != null && info.isConnected() && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return true;
				default:
					return false;
			}
		}
		return false;
	}

	public static boolean isFastMobile() {
		NetworkInfo info = getCurrentNetworkInfo();
		if (info != null && info.isConnected() && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return false;
				default:
					return true;
			}
		}
		return false;
	}

	public static boolean isProxyEnabled() {
		NetworkInfo info = getCurrentNetworkInfo();
		// Unlike the other checks, this does not require the network to be connected: it needs a
		// mobile type plus a default proxy host and a port above zero.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && Proxy.getDefaultHost() != null && Proxy.getDefaultPort() > 0;

	}

	public static boolean isMobileApnProxy() {
		NetworkInfo info = getCurrentNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String netExtraInfo = info.getExtraInfo();
			if (!TextUtils.isEmpty(netExtraInfo)) {
				return netExtraInfo.contains(StringDecoder.decode(""));
			}
		}
		return false;
	}

}
