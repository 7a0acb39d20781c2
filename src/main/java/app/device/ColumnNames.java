/*
 * Holds four column-name constants whose text StringDecoder produces when the class loads, next to
 * the names inherited from BaseColumns.
 */
package app.device;

import android.provider.BaseColumns;

import app.config.StringDecoder;

public class ColumnNames implements BaseColumns {

    public static final String COLUMN_KEY = StringDecoder.decode("");
    public static final String COLUMN_VALUE = StringDecoder.decode("");
    public static final String COLUMN_SALT = StringDecoder.decode("");
    public static final String COLUMN_IV = StringDecoder.decode("");

}
