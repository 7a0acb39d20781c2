/*
 * Reads and writes key/value rows in one SQLite table whose table and column names are hashes
 * derived from a base name and a suffix. The database handle comes from EntryDbHelper: the
 * constructor opens it eagerly, and getDatabase reopens it lazily after closeDatabase clears it.
 * Single lookups and inserts use query and ContentValues. writeBatch instead compiles reusable
 * insert and delete statements and applies an array of Row objects inside one transaction. Most
 * methods catch exceptions and report failure as null, false or 0, printing the trace only when
 * debug is set.
 */
package app.device;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.config.StringDecoder;

public class EntryTable {

    /**
     * Copied once when the object is built, so later changes to DebugConfig.enabled are not seen
     * here.
     */
    private boolean debug = DebugConfig.enabled;

    /**
     * Marked volatile so the unlocked first check in getDatabase sees a handle that another thread
     * published.
     */
    private volatile SQLiteDatabase database;

    private EntryDbHelper helper;
    private String tableName;
    private String baseName;
    private String suffix;

    private String keyColumn;

    private String valueColumn;
    /**
     * writeBatch compiles these lazily and reuses them across batches; after an exception they are
     * closed and set to null so the next attempt recompiles them.
     */
    public SQLiteStatement insertStmt = null;
    public SQLiteStatement deleteStmt = null;

    public EntryTable(EntryDbHelper helper, String baseName, String suffix) {

        this.baseName = baseName;
        this.suffix = suffix;
        // The column names hash the table name with the same scheme EntryDbHelper uses, so both
        // classes arrive at the same identifiers.
        this.tableName = CryptoUtils.hashString(this.baseName + this.suffix);
        this.keyColumn = CryptoUtils.hashString(this.tableName + StringDecoder.decode(""));
        this.valueColumn = CryptoUtils.hashString(this.tableName + StringDecoder.decode(""));
        this.helper = helper;
        // openDatabase returns null on failure, so the field can start out null and getDatabase
        // will try the open again later.
        this.database = openDatabase();
    }

    public static boolean hasTable(SQLiteDatabase db, String tableName) {
        Cursor c = null;
        try {
            c = db.rawQuery(StringDecoder.decode(""), new String[]{tableName, StringDecoder.decode("")});
            // Returns true only when a row comes back and its first column is greater than zero;
            // the cursor is closed on every path.
            return c != null && c.moveToNext() && c.getInt(0) > 0;
        } finally {
            IoUtils.closeCursor(c);
        }
    }


    /**
     * Applies the first batch entries of rows and skips null slots. DELETE rows bind only the key;
     * every other kind binds both key and value. Bindings are cleared after each execute so no
     * value carries into the next row. Any exception, including batch larger than rows.length,
     * returns false and leaves the transaction unmarked for the caller to end.
     */
    private boolean writeRows(Row[] rows, int batch, SQLiteDatabase db) {
        try {
            for (int i = 0; i < batch; i++) {
                Row row = rows[i];
                if (row != null) {
                    if (row.kind != RowKind.DELETE) {
                        insertStmt.bindString(1, row.key);
                        insertStmt.bindBlob(2, row.value);
                        insertStmt.execute();
                        insertStmt.clearBindings();
                    } else {
                        deleteStmt.bindString(1, row.key);
                        deleteStmt.execute();
                        deleteStmt.clearBindings();
                    }
                }
            }

        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    private SQLiteDatabase openDatabase() {
        try {
            return this.helper.getWritableDatabase();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails, or 0 when
     * an exception is thrown, so callers test for a value above zero.
     */
    public long insertRow(String key, byte[] value) {
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            values.put(keyColumn, key);
            values.put(valueColumn, value);
            return db.insert(tableName, null, values);
        } catch (Exception ex) {
            if (debug) {
                ex.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Only drops the reference; the handle is not closed here, and the next getDatabase call opens
     * it again.
     */
    public void closeDatabase() {
        synchronized (this) {
            database = null;
        }
    }

    public byte[] loadValue(String key) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getDatabase();

            // Selects only the value column of rows whose key column matches, with the key passed
            // as a bound argument, and reads just the first matching row.
            cursor = database.query(tableName, new String[]{valueColumn},
                    keyColumn + StringDecoder.decode(""), new String[]{key}, null, null,
                    null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getBlob(cursor.getColumnIndex(valueColumn));
            }
            return null;
        } catch (Exception ex) {
            if (debug) {
                ex.printStackTrace();
            }
        } catch (NoSuchMethodError er) {
            if (debug) {
                er.printStackTrace();
            }
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return null;
    }

    public boolean tableExists() {
        try {
            SQLiteDatabase database = getDatabase();
            return hasTable(database, tableName);
        } catch (Exception ex) {
            if (debug) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    public boolean hasKey(String key) {
        Cursor c = null;
        try {
            // Builds the query from the hashed table and key column names, binds the key as an
            // argument and treats a first column above zero as present; any failure answers false.
            StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
            builder.append(tableName).append(StringDecoder.decode("")).append(keyColumn)
                    .append(StringDecoder.decode(""));
            SQLiteDatabase db = getDatabase();

            c = db.rawQuery(builder.toString(), new String[]{key});
            return c != null && c.moveToNext() && c.getInt(0) > 0;
        } catch (Exception ex) {
            if (debug) {
                ex.printStackTrace();
            }
        } finally {
            IoUtils.closeCursor(c);
        }
        return false;
    }

    // Makes at most two attempts; a failed batch is retried once.
    public boolean writeBatch(Row[] rows, int batch) {
        // The handle is fetched once, so a retry reuses it and only the statements are recompiled.
        SQLiteDatabase db = getDatabase();
        boolean success = true;
        for (int i = 0; i < 2; i++) {
            boolean began = false;
            try {
                if (insertStmt == null) {
                    insertStmt = db.compileStatement(
                            StringDecoder.decode("") +
                            this.tableName
                            + StringDecoder.decode("") + this.keyColumn + StringDecoder.decode("") + this.valueColumn
                                    + StringDecoder.decode(""));
                }
                if (deleteStmt == null) {
                    deleteStmt = db.compileStatement(StringDecoder.decode("")
                            + this.tableName + StringDecoder.decode("") + this.keyColumn +
                            StringDecoder.decode(""));
                }
                // began records that a transaction was actually opened, so finally calls
                // endTransaction only in that case.
                db.beginTransaction();
                began = true;
                // If writeRows fails without throwing, the transaction ends unmarked, which rolls
                // back the rows already written, and the loop tries again with the same
                // statements.
                success = writeRows(rows, batch, db);
                if (success) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception ex) {
                // On the first pass the loop goes on to retry; on the second it returns false, and
                // the finally block still ends the transaction first.
                success = false;
                IoUtils.closeClosable(insertStmt);
                IoUtils.closeClosable(deleteStmt);
                insertStmt = null;
                deleteStmt = null;
                if (i >= 1) {
                    return false;
                }
            } finally {

                if (began) {
                    db.endTransaction();
                }

            }
            // For example, if the first pass fails and the second succeeds, the loop breaks and
            // returns true; two failures return false.
            if (success) {
                break;
            }

        }
        return success;
    }

    public boolean saveBatch(Row[] batch, int size) {
        return false;
    }

    /**
     * Runs createSchema for this table's hashed name inside a transaction. endTransaction is
     * guarded because beginTransaction may have thrown, and its IllegalStateException is swallowed
     * so the earlier result stands.
     */
    public boolean recreateTable() {
        SQLiteDatabase database = null;
        try {
            database = getDatabase();
            database.beginTransaction();
            helper.createSchema(database, this.tableName);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            if (debug) {
                ex.printStackTrace();
            }
            return false;
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (IllegalStateException ex3) {
                }
            }
        }
        return true;
    }


    /**
     * Double-checked lazy open: the outer check avoids the lock once a handle exists, and the
     * inner check keeps two threads from opening it twice. The method still returns null if
     * openDatabase fails.
     */
    public SQLiteDatabase getDatabase() {
        if (this.database == null) {
            synchronized (this) {
                if (database == null) {
                    database = openDatabase();
                }
            }
        }
        return this.database;
    }

}
