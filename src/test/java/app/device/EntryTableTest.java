/*
 * Checks that EntryTable.writeBatch returns false instead of throwing when its database can't be
 * used. Two cases are covered: a statement that fails to compile, and a helper that fails to open
 * the database. oneInsert builds the one-row INSERT batch that both tests write. Each test uses
 * its own database name so the two don't share a file.
 */
package app.device;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: the table needs only a Context for its database.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntryTableTest {

  /**
   * A single row with kind INSERT, key k and a one-byte value is enough to reach the write path.
   */
  private static Row[] oneInsert() {
    Row row = new Row();
    row.kind = RowKind.INSERT;
    row.key = "k";
    row.value = new byte[] {1};
    return new Row[] {row};
  }

  @Test
  public void statementThatFailsToCompileReportsFailure() {
    // the database opens; the insert SQL is hidden (blank), so compiling it fails before beginTransaction
    EntryDbHelper helper = new EntryDbHelper(RuntimeEnvironment.getApplication(), "entries_compile") {
      @Override
      public void onCreate(SQLiteDatabase db) {}
    };
    assertFalse(new EntryTable(helper, "base", "").writeBatch(oneInsert(), 1));
  }

  @Test
  public void databaseThatFailedToOpenReportsFailure() {
    EntryDbHelper helper = new EntryDbHelper(RuntimeEnvironment.getApplication(), "entries_unopened") {
      @Override
      public void onCreate(SQLiteDatabase db) {
        // Throwing from onCreate makes the first open of this new database fail.
        throw new SQLiteException("disk full");
      }
    };
    assertFalse(new EntryTable(helper, "base", "").writeBatch(oneInsert(), 1));
  }
}
