/*
 * Opens a SQLite database through SQLiteOpenHelper and creates tables whose table and column names
 * are hashes rather than literal identifiers. onCreate builds one table named from a hash of the
 * database name. createSchema builds a table for a name the caller gives, then runs a second
 * statement on that same table. Both derive the key and value column names by hashing the table
 * name with a decoded suffix, the same way EntryTable does, so the two classes must derive names
 * identically to agree on the schema.
 */
package app.device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import app.config.StringDecoder;

public class EntryDbHelper extends SQLiteOpenHelper {


    /**
     * This is the schema version passed to SQLiteOpenHelper; onUpgrade is empty, so raising it
     * alters no existing table.
     */
    private static final int VERSION = 1;
    private String databaseName;

    public EntryDbHelper(Context context, String databaseName) {
        super(context, databaseName, null, VERSION);
        this.databaseName = databaseName;
    }

    public void createSchema(SQLiteDatabase db, String name) {
        String keyColumn = CryptoUtils.hashString(name + StringDecoder.decode(""));
        String valueColumn = CryptoUtils.hashString(name + StringDecoder.decode(""));

        StringBuilder sql = new StringBuilder(StringDecoder.decode(""));
        sql.append(name).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).
                append(keyColumn).append(StringDecoder.decode("")).append(valueColumn).append(StringDecoder.decode("")
                );

        // The table statement runs first because the second statement refers to the table by name
        // and to its key column.
        db.execSQL(sql.toString());
        sql = new StringBuilder(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).append(name).append(StringDecoder.decode("")).
                append(keyColumn).append(StringDecoder.decode(""));
        db.execSQL(sql.toString());
    }

    @Override
    public void close() {
        // getWritableDatabase opens the database if it is not already open, and the handle is then
        // closed through IoUtils rather than through the superclass close.
        SQLiteDatabase db = getWritableDatabase();
        IoUtils.closeClosable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // EntryTable names its table with a hash of baseName plus suffix, so it finds this table
        // only when that input hashes to the same text as this one.
        final String name = CryptoUtils.hashString(this.databaseName + StringDecoder.decode(""));
        String keyColumn = CryptoUtils.hashString(name + StringDecoder.decode(""));
        String valueColumn = CryptoUtils.hashString(name + StringDecoder.decode(""));

        StringBuilder sql = new StringBuilder(StringDecoder.decode(""));
        sql.append(name).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).
                append(keyColumn).append(StringDecoder.decode("")).append(valueColumn).append(StringDecoder.decode("")
                );

        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static final class Columns implements BaseColumns {
        public static final String TABLE_NAME = StringDecoder.decode("");
        public static final String KEY_COLUMN = StringDecoder.decode("");
        public static final String VALUE_COLUMN = StringDecoder.decode("");

        public static final String INDEX_NAME = StringDecoder.decode("");
        public static final String INDEX_KEY = StringDecoder.decode("");
        public static final String INDEX_VALUE = StringDecoder.decode("");
    }
}
