/*
 * Keeps one SQLite row per crash signature (version name, version code and stack digest) with a
 * repeat count, a time and the version fields. Each method opens the database through DbHelper,
 * runs one statement and closes it in finally, so no connection outlives a call. CrashHandler
 * reads count and time, then inserts, updates or resets the row, and after each crash deletes rows
 * past the retention window.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.config.StringDecoder;

public final class CrashStore {
    private static final String LOG_TAG;
    private Context context;
    private CrashStore.DbHelper dbHelper;
    private String tableName;
    public static final String TABLE_SCHEMA;
    public static final String COLUMN_HASH;
    public static final String COLUMN_COUNT;
    public static final String COLUMN_TIME;
    public static final String COLUMN_EXTRA;
    public static final String COLUMN_LINE;
    /**
     * 2592000000 ms / 86400000 ms per day = 30 days.
     */
    public static final Long RETENTION_MS;
    /**
     * Matched in every query and update against version name, version code and stack digest, in
     * that order.
     */
    private String[] KEY_COLUMNS;
    /**
     * Positions line up with the values resetCounter writes: zero, then the current time.
     */
    private String[] SET_COLUMNS;

    public CrashStore(Context ctx, String tableIn) {
        this.KEY_COLUMNS = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
        this.SET_COLUMNS = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
        // The same string names both the database file passed to DbHelper and the table used in
        // every statement.
        this.dbHelper = new CrashStore.DbHelper(ctx, tableIn);
        this.context = ctx;
        this.tableName = tableIn;
    }

    public void purgeExpired() {
        SQLiteDatabase db = null;

        try {
            db = this.dbHelper.getWritableDatabase();
            // With now at T, rows selected by the stored selection against T − 30 days are
            // deleted; failures are swallowed.
            long cutoffTime = System.currentTimeMillis() - RETENTION_MS.longValue();
            String[] WHERE_ARGS = new String[]{String.valueOf(Long.valueOf(cutoffTime))};
            String selection = StringDecoder.decode("");
            db.delete(this.tableName, selection, WHERE_ARGS);
        } catch (Exception e) {
            if (CommonUtil.debugEnabled) {
                StringDecoder.decode("");
            }
        } finally {
            DatabaseUtil.closeDatabase(db);
        }

    }

    public void updateCount(CrashInfo info, long count) {
        SQLiteDatabase writableDatabase = null;

        try {
            writableDatabase = this.dbHelper.getWritableDatabase();
            // The array named whereArgs holds the new count written to the count column;
            // conditions holds the three key values matched against KEY_COLUMNS.
            String[] updates = new String[]{COLUMN_COUNT};
            String[] whereArgs = new String[]{String.valueOf(count)};
            String[] conditions = new String[]{info.getVersionName(), String.valueOf(info.getVersionCode()), info.getStackDigest()};
            DatabaseUtil.updateRow(writableDatabase, this.tableName, updates, whereArgs, this.KEY_COLUMNS, conditions);
        } catch (Exception e) {
            if (CommonUtil.debugEnabled) {
                StringDecoder.decode("");
            }
        } finally {
            DatabaseUtil.closeDatabase(writableDatabase);
        }

    }

    /**
     * Adds a new row with count 1 and the current time, after DatabaseUtil.trimIfOversized may
     * shrink the table. It does not check for an existing row; CrashHandler calls it only after
     * queryCount returned -1. Returns true when insert gives a row id ≥ 0; a SQLiteException jumps
     * to the failed label and returns false, while other exceptions propagate after the database
     * is closed.
     */
    public boolean insertRecord(CrashInfo info) {
        boolean result = false;

        done: {
            failed: {
                SQLiteDatabase db = null;
                boolean inserted = false;

                try {
                    try {
                        db = this.dbHelper.getWritableDatabase();
                        DatabaseUtil.trimIfOversized(this.context, db, this.tableName, TABLE_SCHEMA);
                        ContentValues values = new ContentValues();
                        values.put(COLUMN_HASH, info.getStackDigest());
                        values.put(COLUMN_COUNT, Integer.valueOf(1));
                        values.put(COLUMN_TIME, Long.valueOf(System.currentTimeMillis()));
                        values.put(COLUMN_EXTRA, info.getVersionName());
                        values.put(COLUMN_LINE, Integer.valueOf(info.getVersionCode()));
                        inserted = db.insert(this.tableName, null, values) >= 0L;
                    } catch (SQLiteException e) {
                        if (CommonUtil.debugEnabled) {
                            StringDecoder.decode("");
                        }
                        break failed;
                    }

                    result = inserted;
                } finally {
                    DatabaseUtil.closeDatabase(db);
                }

                return result;
            }

            result = false;
            break done;
        }

        return result;
    }

    /**
     * No catch: an error opening or reading the database reaches the caller, which for a crash is
     * the catch in uncaughtException, so no report is stored or sent.
     */
    public long queryCount(CrashInfo info) {
        SQLiteDatabase db = null;

        long count;
        try {
            db = this.dbHelper.getReadableDatabase();
            String[] projection = new String[]{COLUMN_COUNT};
            String[] args = new String[]{info.getVersionName(), String.valueOf(info.getVersionCode()), info.getStackDigest()};
            long result = DatabaseUtil.queryFirstLong(db, this.tableName, projection, this.KEY_COLUMNS, args);
            count = result;
        } finally {
            DatabaseUtil.closeDatabase(db);
        }

        return count;
    }

    /**
     * Stored time in milliseconds, read with the same key as queryCount; CrashHandler subtracts it
     * from the current time to apply the one-day rule.
     */
    public long queryTime(CrashInfo info) {
        SQLiteDatabase db = null;

        long time;
        try {
            db = this.dbHelper.getReadableDatabase();
            String[] projection = new String[]{COLUMN_TIME};
            String[] args = new String[]{info.getVersionName(), String.valueOf(info.getVersionCode()), info.getStackDigest()};
            long result = DatabaseUtil.queryFirstLong(db, this.tableName, projection, this.KEY_COLUMNS, args);
            time = result;
        } finally {
            DatabaseUtil.closeDatabase(db);
        }

        return time;
    }

    /**
     * Marks a successful count-only report by setting count to 0 and time to now, so the next
     * day-long wait starts from this moment.
     */
    public void resetCounter(CrashInfo info) {
        SQLiteDatabase writableDatabase = null;

        try {
            writableDatabase = this.dbHelper.getWritableDatabase();
            String[] newValues = new String[]{String.valueOf(0), String.valueOf(System.currentTimeMillis())};
            String[] whereArgs = new String[]{info.getVersionName(), String.valueOf(info.getVersionCode()), info.getStackDigest()};
            DatabaseUtil.updateRow(writableDatabase, this.tableName, this.SET_COLUMNS, newValues, this.KEY_COLUMNS, whereArgs);
        } catch (Exception e) {
            if (CommonUtil.debugEnabled) {
                StringDecoder.decode("");
            }
        } finally {
            DatabaseUtil.closeDatabase(writableDatabase);
        }

    }

    static {
        LOG_TAG = StringDecoder.decode("");
        TABLE_SCHEMA = StringDecoder.decode("");
        COLUMN_HASH = StringDecoder.decode("");
        COLUMN_COUNT = StringDecoder.decode("");
        COLUMN_TIME = StringDecoder.decode("");
        COLUMN_EXTRA = StringDecoder.decode("");
        COLUMN_LINE = StringDecoder.decode("");
        RETENTION_MS = 2592000000L;
    }

    /**
     * Opens the database named by the table string at version 2; the table and its index are
     * created together on first open.
     */
    public class DbHelper extends SQLiteOpenHelper {
        private static final int CURRENT_VERSION = 2;
        private final String SCHEMA_PREFIX = StringDecoder.decode("");
        private String databaseName;
        private String createTableSql;
        private String createIndexSql;

        public DbHelper(Context context, String db) {
            // The literal 2 matches CURRENT_VERSION; a version change here triggers onUpgrade.
            super(context, db, null, 2);
            this.createTableSql = StringDecoder.decode("") + db + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
            this.createIndexSql = StringDecoder.decode("") + db + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
            this.databaseName = db;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            boolean sqlDebugEnabled = CommonUtil.sqlDebugEnabled;

            db.execSQL(this.createTableSql);
            db.execSQL(this.createIndexSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (CommonUtil.sqlDebugEnabled) {
                String msg = StringDecoder.decode("") + oldVersion + StringDecoder.decode("") + newVersion + StringDecoder.decode("");
            }

            // Drop and recreate the table on any version change
            String dropTableSql = StringDecoder.decode("") + this.databaseName;
            // All stored counts and times are lost, so every crash after an upgrade is treated as
            // new and sent in full.
            db.execSQL(dropTableSql);
            db.execSQL(this.createTableSql);
            db.execSQL(this.createIndexSql);
        }
    }
}
