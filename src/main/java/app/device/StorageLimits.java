package app.device;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import app.config.StringDecoder;

public final class StorageLimits {

    // ------------------------------------------------------------------------
    // Stored names and the limiting numeric parameters
    // ------------------------------------------------------------------------
    private static final String DEFAULT_NAME     = StringDecoder.decode("");
    private static final String DEFAULT_KEY_NAME = StringDecoder.decode("");
    private static final long    MIN_CACHE_BYTES   = 1 * 1024 * 1024; // 1 MB
    private static final long    MAX_CACHE_BYTES   = 10 * 1024 * 1024; // 10 MB
    private static final long    MAX_AGE_MS        = 10 * 60 * 1000; // 10 minutes
    private static final double  USAGE_RATIO       = 0.10;

    private static long       cacheSizeLimit = MAX_CACHE_BYTES;
    private static Double     cachedRatio    = null;          
    @Deprecated private static int        storageMode;                           
    @Deprecated private static String     customKey;                    
    @Deprecated private static final String LEGACY_KEY = null;

	private static byte[] keyBytes;
	private static String encodedKey;
	  
    static {
		if ( keyBytes == null ) {
			try {
				KeyGenerator kgen = KeyGenerator.getInstance(StringDecoder.decode(""));
			    kgen.init(128);
			    SecretKey key = kgen.generateKey();

			    keyBytes = key.getEncoded();
			    
			    encodedKey = new String(Base64Utils.encode(keyBytes));
			} catch ( Exception e) {
				
				StringDecoder.decode("");
				StringDecoder.decode(""); 
			}
		}
	}  

    public static String getDefaultName() {
        return DEFAULT_KEY_NAME;
    }

    @Deprecated public static String resolveCustomKey(Context c) {
        return ( customKey != null && customKey.length() != 0 ) || storageMode == 3
                ? customKey
                : AppUtils.getDeviceKey(c);
    }

    @Deprecated public static void setStorageMode(Context c, int mode) {
        storageMode = mode;
        if (mode == 0) {
            customKey = AppUtils.readAssetLine(c);
        } else if (1 == mode) {
            customKey = AppUtils.readMetaDataString(c);
        } else if (2 == mode) {
            customKey = AppUtils.getAppKey(c);
        } else if (3 == mode) {
            customKey = LEGACY_KEY;
        } else {
            customKey = null;
        }
    }

    @Deprecated public static void setCustomKey(String newKey) {
		customKey = newKey;
    }

    public static String getEncodedKey() {
    	return encodedKey;
    }

    public static String getFallbackName(Context ctx) {
        return DEFAULT_KEY_NAME;
    }

    public static long getCacheSizeLimit(Context ctx) {
        if (cachedRatio == null || !cachedRatio.equals(USAGE_RATIO)) {

            File dataDir   = Environment.getDataDirectory();
            StatFs fs      = new StatFs(dataDir.getPath());
            long blockSize = fs.getBlockSize();
            long avail     = fs.getAvailableBlocks() * blockSize;

            cacheSizeLimit = (long) (avail * USAGE_RATIO);
            cacheSizeLimit = Math.min(MAX_CACHE_BYTES, cacheSizeLimit);
            cacheSizeLimit = Math.max(MIN_CACHE_BYTES, cacheSizeLimit);
            cacheSizeLimit = Math.min((long) (avail * 0.5), cacheSizeLimit);
        }
        return cacheSizeLimit;
    }

    public static long getExpiryMillis(Context ctx) {
        return MAX_AGE_MS;
    }
    
    public static byte[] getKeyBytes() {
		return keyBytes;
	}

}
