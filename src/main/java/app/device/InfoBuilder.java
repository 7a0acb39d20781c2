/*
 * Builds a query string of app and device properties. A process-wide map of values, cachedInfo, is
 * filled once, and a few entries are retried later until they are present. Each call copies that
 * map, adds the current network type, removes the keys the caller excluded except those listed in
 * observed, and hands the non-empty pairs to QueryBuilder.buildQuery. The whole build runs while
 * holding the InfoBuilder class lock, which also guards the lazy filling of cachedInfo.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.config.StringDecoder;

public final class InfoBuilder
{
	private static final String constantText = StringDecoder.decode("");
	/**
	 * Keys that callers cannot exclude; removeExcludedKeys strips them from any exclusion list.
	 */
	private static String[] observed = new String[]{StringDecoder.decode(""),
											StringDecoder.decode(""),
											StringDecoder.decode(""),
											StringDecoder.decode(""),
											StringDecoder.decode(""),
											StringDecoder.decode("") };

	private static Map<String, String> cachedInfo;

	public static String buildInfo(Context context)
	{
		return buildInfoString(context, new ArrayList<String>());
	}

	public static String buildInfoExcluding(Context context, List<String> excludedKeys)
	{
		return buildInfoString(context, excludedKeys);
	}

	/**
	 * Changes the caller's list in place. List.remove removes one occurrence per call, so if a key
	 * appears twice in the list, one copy is still excluded.
	 */
	private static List<String> removeExcludedKeys(List<String> excludedKeys)
	{
		for ( String key: observed )
		{
			if ( excludedKeys.contains(key) )
			{
				if ( LogSwitches.flagD ) StringDecoder.decode("");
				excludedKeys.remove(key);
			}
		}
		return excludedKeys;
	}

	private static Map<String, String> putIfNotEmpty(String key, String val, Map<String, String> map)
	{
		// TextUtils.isEmpty treats both null and "" as empty, so neither is stored.
		if ( !TextUtils.isEmpty(val) )
		{
			map.put(key, val);
		}
		return map;
	}

	private static void putIfNotEmpty(String key, String val, HashMap<String, String> map)
	{
		if ( !TextUtils.isEmpty(val) )
		{
			map.put(key, val);
		}
	}
	private static String buildInfoString(Context context, List<String> excludedKeys)
	{
		synchronized ( InfoBuilder.class )
		{
			excludedKeys = removeExcludedKeys(excludedKeys);
			final HashMap<String, String> infoData = new HashMap<String, String>();

			ensureCache(context);

			// Works on a copy so that the per-call network type and the exclusions never change
			// the shared cache.
			final Map<String, String> dataPrivate = new HashMap<>(cachedInfo);
			putIfNotEmpty(StringDecoder.decode(""), DeviceProperties.getActiveNetworkType(context), dataPrivate);
			// Exclusions are applied after the network type is added, so a caller can remove that
			// key too.
			for ( final String key: excludedKeys )
			{
				dataPrivate.remove(key);
			}

			final Set<String> keys = dataPrivate.keySet();
			for ( final String key: keys )
			{
				final String val = dataPrivate.get(key);
				putIfNotEmpty(key, val, infoData);
			}

			return QueryBuilder.buildQuery(infoData, StringDecoder.decode(""));
		}
	}

	private static void ensureCache(Context context)
	{
		// Values read here are fetched once per process. If one is empty at that time, it is never
		// stored, and it is not asked for again.
		if ( cachedInfo == null )
		{
			cachedInfo = new HashMap<>();

			putIfNotEmpty(StringDecoder.decode(""), DeviceProperties.getPackageName(context), cachedInfo);
			putIfNotEmpty(StringDecoder.decode(""), DeviceProperties.getScreenHeight(context), cachedInfo);
			putIfNotEmpty(StringDecoder.decode(""), DeviceProperties.getScreenWidth(context), cachedInfo);
			// String.valueOf of the version code is never empty, so this entry is always present.
			putIfNotEmpty(StringDecoder.decode(""), String.valueOf(DeviceProperties.getVersionCode(context)), cachedInfo);
			putIfNotEmpty(StringDecoder.decode(""), DeviceProperties.getVersionName(context), cachedInfo);
			putIfNotEmpty(StringDecoder.decode(""), DeviceProperties.getModel(context), cachedInfo);
			putIfNotEmpty(StringDecoder.decode(""), DeviceProperties.getManufacturer(context), cachedInfo);
			putIfNotEmpty(StringDecoder.decode(""), DeviceProperties.getSdkVersion(context), cachedInfo);
			putIfNotEmpty(StringDecoder.decode(""), DeviceProperties.getDensityDpi(context), cachedInfo);
			putIfNotEmpty(StringDecoder.decode(""), DeviceIdManager.getDeviceId(context), cachedInfo);
			putIfNotEmpty(StringDecoder.decode(""), DeviceProperties.getLocale(context), cachedInfo);
			putIfNotEmpty(StringDecoder.decode(""), DeviceProperties.getSignatureId(context), cachedInfo);
		}
		// This entry is retried on each call until the checked key exists, but only while the IMEI
		// reads as non-empty.
		if ( !TextUtils.isEmpty(DeviceProperties.getImei(context))
				&& !cachedInfo.containsKey(StringDecoder.decode(""))
				)
		{
			putIfNotEmpty(StringDecoder.decode(""), DeviceProperties.getSimOperatorName(context), cachedInfo);
		}
		// The package signature is retried on each call until a non-empty value has been stored
		// under this key.
		if ( !cachedInfo.containsKey(StringDecoder.decode("")) )
		{
			putIfNotEmpty(StringDecoder.decode(""), DigestUtils.getPackageSignature(context, context.getPackageName()), cachedInfo);
		}
	}
}
