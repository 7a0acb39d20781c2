package app.device;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.StringDecoder;

/**
 * Represents a queued event.
 */
public class QueuedEvent {
	
	private static final String KEY_UNUSED = app.config.StringDecoder.decode("");
	private static final String KEY_PACKAGE = app.config.StringDecoder.decode("");
	private static final String KEY_SIGNATURE = app.config.StringDecoder.decode("");
	private static final String KEY_PAYLOAD = app.config.StringDecoder.decode("");
	private final String KEY_KIND = app.config.StringDecoder.decode("");
	private final String KEY_SUB_TYPE = app.config.StringDecoder.decode("");
	private final String KEY_FLAGS = app.config.StringDecoder.decode("");
	private final String KEY_TAG = app.config.StringDecoder.decode("");
	private final String KEY_VALUE = app.config.StringDecoder.decode("");
	private final String KEY_EXTRA = app.config.StringDecoder.decode("");
	private final String KEY_STATE = app.config.StringDecoder.decode("");
	private final String KEY_TIMESTAMP = app.config.StringDecoder.decode("");
	private final String KEY_CHECKSUM = app.config.StringDecoder.decode("");

	private final Object value;
	private final String extra;

	private final int kind;
	private final int subType;
	private final int flags;
	private final String tag;
	private final Date timestamp;

	private int state;
	private int retryCount;

	public QueuedEvent(Bundle b) {
		kind = b.getInt(app.config.StringDecoder.decode(""));
		subType = b.getInt(app.config.StringDecoder.decode(""));
		flags = b.getInt(app.config.StringDecoder.decode(""));
		tag = b.getString(app.config.StringDecoder.decode(""));
		extra = b.getString(app.config.StringDecoder.decode(""));
		state = b.getInt(app.config.StringDecoder.decode(""));
		timestamp = new Date(b.getLong(app.config.StringDecoder.decode("")));

		String v = b.getString(app.config.StringDecoder.decode(""));
		int t = b.getInt(app.config.StringDecoder.decode(""));
		value = parseValue(v, t);
		retryCount = 0;
	}

	private Object parseValue(String v, int t) {
		Object result = null;
		switch (t) {
			case 0:
				result = Byte.parseByte(v);
				break;
			case 1:
				result = Short.parseShort(v);
				break;
			case 2:
				result = Integer.parseInt(v);
				break;
			case 3:
				result = Long.parseLong(v);
				break;
			case 4:
				result = Float.parseFloat(v);
				break;
			case 5:
				result = Double.parseDouble(v);
				break;
			case 6:
				result = new BigInteger(v);
				break;
			case 7:
				result = new BigDecimal(v);
				break;
			case 8:
				result = v;
				break;
			case 9:
				try {
					result = new JSONObject(v);
				} catch (JSONException ex) {
					if (CommonUtil.debugEnabled) {
						app.config.StringDecoder.decode("");
					}
					result = null;
				}
				break;
			case 10:
				result = v.getBytes(StandardCharsets.ISO_8859_1);
				break;
		}
		return result;
	}

	public static String buildPayloadForPackage(Context context, String payload) {
		String n = context.getPackageName();
		String v = PackageUtil.getVersionName(context, n);
		return buildPayload(n, v, payload);
	}

	public static String buildPayloadWithInt(String packageName, int appVersion, String payload) {
		return buildPayload(packageName, String.valueOf(appVersion), payload);
	}

	public static String buildPayload(String packageName, String appVersion, String payload) {
		JSONObject obj = new JSONObject();
			try {
			obj.put(KEY_PACKAGE, packageName);
			obj.put(KEY_SIGNATURE, appVersion);
			obj.put(KEY_PAYLOAD, payload);
		} catch (JSONException ex) {

		}
		return obj.toString();
	}

	private String valueAsString() {
		String v;
		if (value instanceof byte[]) {
			v = new String((byte[]) value, StandardCharsets.ISO_8859_1);
		} else if (value instanceof JSONObject) {
			v = ((JSONObject) value).toString();
		} else {
			v = String.valueOf(value);
		}
		return v;
	}

	public Bundle toBundle() {
		Bundle b = new Bundle();
		b.putInt(KEY_KIND, kind);
		b.putInt(KEY_SUB_TYPE, subType);
		b.putInt(KEY_FLAGS, flags);
		b.putString(KEY_TAG, tag);
		int t = ScanConstants.ValueTypes.typeOf(flags, value);
		b.putInt(KEY_CHECKSUM, t);
		b.putString(KEY_VALUE, valueAsString());
		b.putString(KEY_EXTRA, extra);
		b.putInt(KEY_STATE, state);
		b.putLong(KEY_TIMESTAMP, timestamp.getTime());
		return b;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getKind() {
		return kind;
	}

	public void setState(int newState) {
		this.state = newState;
	}

	public int getSubType() {
		return subType;
	}

	public int getFlags() {
		return flags;
	}

	public String getTag() {
		return tag;
	}

	public int getState() {
		return state;
	}

	public Object getValue() {
		return value;
	}

	public String getExtra() {
		return extra;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public int getRetryCount() {
		return retryCount;
	}

	@Override
	public String toString() {
		return StringDecoder.decode("") + 
			kind + StringDecoder.decode("") + 
			subType + StringDecoder.decode("") + 
			flags + StringDecoder.decode("") + 
			tag + StringDecoder.decode("") + 
			timestamp + StringDecoder.decode("") + 
			extra + StringDecoder.decode("") + 
			value + StringDecoder.decode("");
	}

	public QueuedEvent(ReportEndpoints sett, Object value) {
		this(sett.getKind(), sett.getSubType(), sett.getFlags(), sett.getTag(), sett.getState(), value, null);
	}

	public QueuedEvent(int kind, int subType, int flags, String tag,
					   int state, String extra) {
		this(kind, subType, flags, tag, state, null, extra);
	}

	public QueuedEvent(int kind, int subType, int flags, String tag,
					   int state, Object value, String extra) {
				this.kind = kind;
		this.subType = subType;
		this.flags = flags;
		this.tag = tag;
		this.state = state;
		this.value = value;
		this.extra = extra;
		// Shift the local time into the reference time zone
		Calendar c = Calendar.getInstance();
		int nowOffset = c.getTimeZone().getOffset(c.getTimeInMillis());
		int refOffset = AppUtils.TIME_ZONE.getOffset(c.getTimeInMillis());
		c.add(Calendar.MILLISECOND, refOffset - nowOffset);
		timestamp = c.getTime();

		retryCount = 0;
	}
}
