package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.StringDecoder;

/**
 * SQLite‑backed store of queued event records.
 */
public final class EventStore extends SQLiteOpenHelper {

    // ------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------

    private static final int  DB_VERSION   = 6;
    private static final long MAX_AGE_MS   = 2 * 7 * 24 * 60 * 60 * 1_000L; // 14d

    private static final String TABLE_NAME = app.config.StringDecoder.decode("");

    private static final String COL_TAG         = app.config.StringDecoder.decode("");
    private static final String COL_KIND        = app.config.StringDecoder.decode("");
    private static final String COL_SUB_TYPE    = app.config.StringDecoder.decode("");
    private static final String COL_VALUE       = app.config.StringDecoder.decode("");
    private static final String COL_CREATED_AT  = app.config.StringDecoder.decode("");
    private static final String COL_UPDATED_AT  = app.config.StringDecoder.decode("");
    private static final String COL_EXPIRES_AT  = app.config.StringDecoder.decode("");
    private static final String COL_EXTRA       = app.config.StringDecoder.decode("");
    private static final String COL_FLAGS       = app.config.StringDecoder.decode("");
    private static final String COL_STATE       = app.config.StringDecoder.decode("");
    private static final String COL_ID          = app.config.StringDecoder.decode("");
    
    private final Context     context;
    private final String      tableName;
    private final String      CREATE_SQL;

    private volatile SQLiteDatabase database;
    private final ReentrantLock lock = new ReentrantLock();

    private static final String[] COLUMNS = new String[]{ app.config.StringDecoder.decode(""),
        app.config.StringDecoder.decode(""), app.config.StringDecoder.decode(""),
        app.config.StringDecoder.decode(""), app.config.StringDecoder.decode(""),
        app.config.StringDecoder.decode(""), app.config.StringDecoder.decode(""),
        app.config.StringDecoder.decode(""), app.config.StringDecoder.decode("") };

    public EventStore(Context ctx, String tableName) {
        super(ctx, tableName, null, DB_VERSION);
        this.context  = ctx;
        this.tableName = tableName;

        CREATE_SQL = app.config.StringDecoder.decode("")
                + tableName + app.config.StringDecoder.decode("")
                + app.config.StringDecoder.decode("") + app.config.StringDecoder.decode("")
                + app.config.StringDecoder.decode("") + app.config.StringDecoder.decode("")
                + app.config.StringDecoder.decode("") + app.config.StringDecoder.decode("")
                + app.config.StringDecoder.decode("") + app.config.StringDecoder.decode("")
                + app.config.StringDecoder.decode("") + app.config.StringDecoder.decode("")
                + app.config.StringDecoder.decode("") + app.config.StringDecoder.decode("")
                + app.config.StringDecoder.decode("") + app.config.StringDecoder.decode("")
                + app.config.StringDecoder.decode("") + app.config.StringDecoder.decode("")
                + app.config.StringDecoder.decode("") + app.config.StringDecoder.decode("")
                + app.config.StringDecoder.decode("");
    }

    public void lock() { lock.lock(); }

    public void unlock() { lock.unlock(); }

    private SQLiteDatabase getDatabase() {
        lock();
        try {
            if (database == null || !database.isOpen()) {
                database = getWritableDatabase();
            }
        } finally {
            unlock();
        }
        return database;
    }

    public class RecordBatch {
        private final JSONArray records;
        private final long      lastId;

        public RecordBatch(JSONArray arr, long last) {
            this.records = arr;
            this.lastId  = last;
        }

        public JSONArray getRecords() { return records; }
        public long      getLastId()  { return lastId;  }
    }

    public boolean insertRecord(String tag, int kind, int subType, String value,
            Date date, String extra, int flags, int state) {
        try {
            SQLiteDatabase db = getDatabase();
            int  cacheSize    = DatabaseUtil.getAvailableBytes(db);
            long sizeLimit    = StorageLimits.getCacheSizeLimit(context);

            if (CommonUtil.sqlDebugEnabled) {
                String.format(app.config.StringDecoder.decode(""),
                            tableName, db.getPath(), cacheSize, sizeLimit);
            }

            if (cacheSize > sizeLimit) removeById(findOldestId());

            long nowDay = AppUtils.toDayNumber(date.getTime());

            ContentValues cv = new ContentValues();
            cv.put(COL_TAG,        tag);
            cv.put(COL_KIND,       kind);
            cv.put(COL_SUB_TYPE,   subType);
            cv.put(COL_VALUE,      value);
            cv.put(COL_CREATED_AT, nowDay);
            cv.put(COL_UPDATED_AT, AppUtils.toSeconds(date.getTime()));
            cv.put(COL_EXPIRES_AT, AppUtils.toSeconds(date.getTime()));
            cv.put(COL_EXTRA,      extra);
            cv.put(COL_FLAGS,      flags);
            cv.put(COL_STATE,      state);

            return db.insert(tableName, null, cv) >= 0;

        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String message = app.config.StringDecoder.decode("") + tableName;
            }
            return false;
        }
    }

    public boolean updateRecord(String tag, String value,
            Date date, String extra) {
        try {
            SQLiteDatabase db = getDatabase();

            if (CommonUtil.sqlDebugEnabled) {
                int  cacheSize = DatabaseUtil.getAvailableBytes(db);
                long sizeLimit  = StorageLimits.getCacheSizeLimit(context);

                String message = StringDecoder.decode("") + tableName
                                + app.config.StringDecoder.decode("") + db.getPath()
                                + app.config.StringDecoder.decode("") + cacheSize
                                + app.config.StringDecoder.decode("") + sizeLimit
                                + app.config.StringDecoder.decode("");
            }

            long nowDay = AppUtils.toDayNumber(date.getTime());

            ContentValues cv = new ContentValues();
            cv.put(COL_VALUE,      value);
            cv.put(COL_EXPIRES_AT, AppUtils.toSeconds(date.getTime()));

            return db.update(tableName, cv,
                    app.config.StringDecoder.decode(""), new String[]{ tag, String.valueOf(nowDay),
                                         extra }) > 0;

        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String message = app.config.StringDecoder.decode("") + tableName;
            }
            return false;
        }
    }

    public RecordBatch queryRecent(int limit) {
        deleteExpired();
        String limitStr = limit <= 0 ? null : String.valueOf(limit);
        return queryBatch(null, null, limitStr);
    }

    private void removeById(Long id) {
        if (id == null) return;
        if (CommonUtil.sqlDebugEnabled) {
            String message = app.config.StringDecoder.decode("") + id + app.config.StringDecoder.decode("")
                    + tableName;
        }
        try {
            getDatabase().delete(tableName,
                app.config.StringDecoder.decode(""), new String[]{ String.valueOf(id) });
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String message = app.config.StringDecoder.decode("") + tableName;
            }
        }
    }

    public void deleteById(int id) {
        try {
            getDatabase().delete(tableName,
                    app.config.StringDecoder.decode(""), new String[]{ String.valueOf(id) });
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String message = app.config.StringDecoder.decode("") + tableName;
            }
        }
    }

    public void pruneBefore(long epochSeconds) {
		if ( epochSeconds <= 0 ) {
			deleteRows(null, null);
		} else {
			if ( CommonUtil.sqlDebugEnabled ) {
				String.format(app.config.StringDecoder.decode(""), epochSeconds, tableName);
			}
			deleteRows(app.config.StringDecoder.decode(""), new String[]{ String.valueOf(epochSeconds) });
		}
	}

    private void deleteRows(String where, String[] args) {
		try {
			int n = getDatabase().delete(tableName, where, args);
			if ( CommonUtil.sqlDebugEnabled ) {
				String.format(app.config.StringDecoder.decode(""), n, where, tableName);
			}
		} catch (Exception ex) {
			if ( CommonUtil.debugEnabled ) {
				app.config.StringDecoder.decode("");
			}
		}
	}

    private void deleteExpired() {
        long cutoff = System.currentTimeMillis() - MAX_AGE_MS;
        deleteRows(
            app.config.StringDecoder.decode(""),
            new String[]{ String.valueOf(AppUtils.toSeconds(cutoff)) });
    }

    public String findValue(String tag, Date date, String extra) {
        long nowDay = AppUtils.toDayNumber(date.getTime());
        Cursor cur = null;
        String v   = null;
        try {
            SQLiteDatabase db = getDatabase();
            cur = db.query(tableName, new String[]{ COL_VALUE },
                    app.config.StringDecoder.decode(""), new String[]{ tag, String.valueOf(nowDay),
                                                 extra }, null, null,
                    null);
            if (cur.getCount() > 0) { cur.moveToFirst(); v = cur.getString(0); }
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
				String message = app.config.StringDecoder.decode("") + tableName;
			}
        } finally {
            if (cur != null) cur.close();
        }
        return v;
    }

    public boolean isEmpty() {
        Cursor c = null;
        boolean empty = true;
        try {
            SQLiteDatabase db = getDatabase();
            c = db.query(tableName, null, null, null, null, null,
                    null, app.config.StringDecoder.decode(""));
            empty = c.getCount() == 0;
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                app.config.StringDecoder.decode("");
            }
        } finally {
            if (c != null) c.close();
        }
        return empty;
    }

    private static final String DEFAULT_SORT =
            app.config.StringDecoder.decode("");

    private RecordBatch queryBatch(String where, String[] args,
                                   String limitSpec) {
        Cursor cur = null;
        try {
            SQLiteDatabase db = getDatabase();
            cur = db.query(tableName, COLUMNS, where, args, null, null,
                    DEFAULT_SORT, limitSpec);

            JSONArray arr = new JSONArray();
            long lastId = 0;
            int added = 0;

            if (cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    lastId = cur.getLong(0);
                    try {
                        JSONObject o = new JSONObject();

                        String  tag       = cur.getString(1);
                        int     kind      = cur.getInt(2);
                        int     subType   = cur.getInt(3);
                        String  value     = cur.getString(4);
                        long    updated   = cur.getLong(5);
                        Long    expires   = cur.isNull(6)
                                            ? null : cur.getLong(6);
                        String  extra     = cur.getString(7);

                        o.put(COL_TAG,        tag);
                        o.put(COL_KIND,       kind);
                        o.put(COL_SUB_TYPE,   subType);
                        o.put(COL_UPDATED_AT, updated);
                        if (expires != null)
                            o.put(COL_EXPIRES_AT, expires);

                        o.put(COL_VALUE,  value);
                        o.put(COL_EXTRA,  extra);

                        arr.put(o);
                        added++;
                    } catch (Exception ex) {
                        removeById(lastId);
                    }
                } while (cur.moveToNext());
            }

            if (CommonUtil.sqlDebugEnabled) {
                String message = app.config.StringDecoder.decode("") + added
                        + app.config.StringDecoder.decode("") + tableName
                        + app.config.StringDecoder.decode("") + lastId + app.config.StringDecoder.decode("");
            }

            if (added == 0) return null;
            return new RecordBatch(arr, lastId);

        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                app.config.StringDecoder.decode("");
            }
            return null;
        } finally {
            if (cur != null) cur.close();
        }
    }

    private Long findOldestId() {
        Cursor cur = null;
        Long   id  = null;
        try {
            cur = getDatabase().query(tableName, new String[]{ COL_ID },
                    null, null, null, null,
                    null,
                    app.config.StringDecoder.decode(""));
            if (cur.getCount() > 0) { cur.moveToFirst(); id = cur.getLong(0); }
        } catch (Exception ex) {
            if (CommonUtil.debugEnabled) {
                String message = app.config.StringDecoder.decode("") + tableName;
            }
        } finally {
            if (cur != null) cur.close();
        }
        return id;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        if (oldV < 6 && newV >= 6) {
            String sql = app.config.StringDecoder.decode("")
                    + tableName + app.config.StringDecoder.decode("")
                    + COL_STATE + app.config.StringDecoder.decode("");
            if (CommonUtil.sqlDebugEnabled) {
                String.format(app.config.StringDecoder.decode(""),
                            tableName, oldV, newV, sql);
            }
            try {
                db.execSQL(sql);
            } catch (SQLException ex) {
                if (CommonUtil.debugEnabled) {
                    app.config.StringDecoder.decode("");
                }
            }
        }
    }
}
