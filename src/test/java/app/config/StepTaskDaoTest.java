/*
 * Tests StepTaskDao on an in-memory Room database whose table is created by the test's own open
 * helper instead of DB's generated schema. open builds that helper, passes it to Room and takes
 * the DAO. close releases the database after each test. The tests check three things: inserting a
 * code that already exists does not overwrite its row, lookups by code find that row, and reset
 * zeroes progress and status while keeping the target.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.pelvivel.step.data.DB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: StepApplication's start stops at blank hidden values before the DB is
// built (README). DB_Impl's own table SQL is blank too, so the test creates the entity's table.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepTaskDaoTest {
    private DB db;
    private StepTaskDao dao;

    @Before
    public void open() {
        // Room asks this factory for its open helper. name(null) makes the database in-memory, and
        // onCreate supplies the step_task table, with code as the primary key that the DAO looks
        // rows up by.
        SupportSQLiteOpenHelper.Factory taskTable = config -> new FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(null)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase d) {
                        d.execSQL("CREATE TABLE step_task (code TEXT NOT NULL PRIMARY KEY, title TEXT,"
                            + " subtitle TEXT, time INTEGER NOT NULL, active INTEGER NOT NULL,"
                            + " target INTEGER NOT NULL, progress INTEGER NOT NULL, status INTEGER NOT NULL)");
                    }

                    // The version passed to the callback is fixed at 1, so no upgrade ever runs
                    // during a test.
                    @Override
                    public void onUpgrade(@NonNull SupportSQLiteDatabase d, int oldVersion, int newVersion) {
                    }
                }).build());
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DB.class)
            .openHelperFactory(taskTable).allowMainThreadQueries().build();
        dao = db.getTaskDao();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void seedingTwiceKeepsProgressAndLookupsFindTheRowByCode() {
        dao.insert(new TaskEntity("walk", "Walk", "3000 steps", 1L, true, 3000, 0, 1));
        dao.insert(new TaskEntity("share", "Share", "share once", 2L, false, 1, 0, 0));
        TaskEntity walk = dao.findByCode("walk");
        walk.setProgress(3000);
        walk.setStatus(2);
        dao.update(walk);
        // walk is inserted again with time 3 and status 0 after the update. The asserts below show
        // the stored row still has time 1, progress 3000 and status 2, so insert leaves an
        // existing code untouched.
        dao.insert(new TaskEntity("walk", "Walk", "3000 steps", 3L, true, 3000, 0, 0));

        TaskEntity stored = dao.getTask("walk");
        assertEquals(3000, stored.getProgress());
        assertEquals(2, stored.getState());
        assertEquals(1L, stored.getTime());
        assertEquals(2, dao.getAll().size());
        // The test relies on getAll returning walk first and share second.
        assertEquals("share", dao.getAll().get(1).getType());
        assertEquals(false, dao.getAll().get(1).isActive());
    }

    @Test
    public void resetStartsEveryTaskAgain() {
        dao.insert(new TaskEntity("walk", "Walk", null, 1L, true, 3000, 2500, 1));
        dao.insert(new TaskEntity("video", "Video", null, 1L, true, 5, 5, 2));
        dao.reset();
        for (TaskEntity task : dao.getAll()) {
            assertEquals(0, task.getProgress());
            assertEquals(0, task.getStatus());
        }
        // The target of 3000 survives the reset, which changes only progress and status.
        assertEquals(3000, dao.findByCode("walk").getTotal());
    }
}
