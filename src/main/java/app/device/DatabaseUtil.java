/*
 * Helpers around SQLiteDatabase. They build equality WHERE clauses from column names with ?
 * placeholders, run row updates and single-value queries through those clauses, and clear a table
 * once the database file outgrows the cache limit.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/** SQLite 辅助方法。 */
public final class DatabaseUtil {
    public static void closeDatabase(SQLiteDatabase db) {
        IoUtils.closeClosable(db);
    }

    /**
     * Builds "a=? AND b=?" for {"a", "b"}. Column names go into the SQL text, while values are
     * bound from whereArgs in the same order.
     */
    private static String whereClause(String[] columns) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            sb.append(i == 0 ? "" : " AND ").append(columns[i]).append("=?");
        }
        return sb.toString();
    }

    public static int updateRow(SQLiteDatabase db, String table, String[] setColumns, String[] setValues,
                                String[] whereColumns, String[] whereArgs) {
        ContentValues values = new ContentValues();
        // setValues must be at least as long as setColumns and is matched to it by index; every
        // value is stored as a string.
        for (int i = 0; i < setColumns.length; i++) {
            values.put(setColumns[i], setValues[i]);
        }
        return db.update(table, values, whereClause(whereColumns), whereArgs);
    }

    /** 数据库超过缓存上限时清空该表。 */
    public static void trimIfOversized(Context context, SQLiteDatabase db, String table, String schema) {
        // Compares the file size in bytes with the limit and, when it is over, deletes every row
        // of the table.
        if (getAvailableBytes(db) > StorageLimits.getCacheSizeLimit(context)) {
            db.delete(table, null, null);
        }
    }

    /** 第一行第一列的值；没有匹配行时返回 -1。 */
    public static long queryFirstLong(SQLiteDatabase db, String table, String[] projection,
                                      String[] whereColumns, String[] whereArgs) {
        Cursor cursor = null;
        try {
            cursor = db.query(table, projection, whereClause(whereColumns), whereArgs, null, null, null);
            return cursor.moveToFirst() ? cursor.getLong(0) : -1L;
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    /** 数据库文件大小（字节）。 */
    public static int getAvailableBytes(SQLiteDatabase db) {
        return (int) new File(db.getPath()).length();
    }
}
