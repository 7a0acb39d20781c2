/*
 * Tests the Task tab's check-in strip and task list under SkippedStart.App against an in-memory
 * Room DB. open builds the step_task table by hand through a custom open-helper factory and
 * installs the database as DB's shared instance. close shuts the database and clears the shared
 * preferences file so later tests start empty. show hosts a fresh TaskFragment in a bare activity.
 * Each test seeds rows with the DAO before showing, then reads texts, cell states, toasts and the
 * dialog the task button opens.
 */
package com.pelvivel.step.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.pelvivel.step.R;
import com.pelvivel.step.app.SkippedStart;
import com.pelvivel.step.data.DB;
import com.pelvivel.step.ui.dialog.common.CommonRedPacketLoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.ContextHolder;
import app.config.StepPrefs;
import app.config.StringDecoder;
import app.config.TaskUpdateEvent;
import app.config.TaskEntity;

// The Task tab reads StepApplication.getInstance() (strings), so a plain Application won't do, and
// StepApplication's own start stops at blank hidden values (README): SkippedStart.App skips it.
// The task table is made here: DB_Impl's own table SQL and the DB name are blank.
@RunWith(RobolectricTestRunner.class)
@Config(application = SkippedStart.App.class)
public class TaskFragmentTest {
    private DB db;

    @Before
    public void open() {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        // The factory uses only the context from Room's configuration and ignores Room's callback.
        // It opens an unnamed, in-memory database whose version-1 onCreate writes the step_task
        // schema; onUpgrade stays empty because each database is fresh.
        SupportSQLiteOpenHelper.Factory taskTable = config -> new FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(null)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase d) {
                        d.execSQL("CREATE TABLE step_task (code TEXT NOT NULL PRIMARY KEY, title TEXT,"
                            + " subtitle TEXT, time INTEGER NOT NULL, active INTEGER NOT NULL,"
                            + " target INTEGER NOT NULL, progress INTEGER NOT NULL, status INTEGER NOT NULL)");
                    }

                    @Override
                    public void onUpgrade(@NonNull SupportSQLiteDatabase d, int oldVersion, int newVersion) {
                    }
                }).build());
        // allowMainThreadQueries lets the DAO insert and the fragment's reads run on the test
        // thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DB.class)
            .openHelperFactory(taskTable).allowMainThreadQueries().build();
        DB.Companion.setInstance(db);
    }

    @After
    public void close() {
        // Closing drops the in-memory database; open builds a new one for the next test.
        db.close();
        // AppPrefs keeps the first test's preferences (same blank file and key as StepPrefs) for the next tests
        RuntimeEnvironment.getApplication().getSharedPreferences(StringDecoder.decode(""), 0).edit().clear().commit();
    }

    private static AppCompatActivity show(TaskFragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and idling afterwards runs any work its
        // view setup posted.
        activity.getSupportFragmentManager().beginTransaction()
            .add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(Fragment f, int id) {
        // requireView throws if the fragment has no view, which would mean show didn't attach it.
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    // 没签到过：7 格都待签，按钮“去签到”，离第 3 天还有 3 天，第 7 天的提示不显示
    @Test
    public void checkInStripBeforeTheFirstDay() {
        TaskFragment fragment = TaskFragment.Companion.newInstance();
        AppCompatActivity activity = show(fragment);
        assertEquals(activity.getString(R.string.sign_in_days, 0), text(fragment, R.id.tv_signin_day_progress));
        assertEquals(activity.getString(R.string.to_sign), text(fragment, R.id.tv_to_sign));
        assertEquals(activity.getString(R.string.day, 3), text(fragment, R.id.tv_signin_day));
        int[] cells = {R.id.check_in_1, R.id.check_in_2, R.id.check_in_3, R.id.check_in_4,
            R.id.check_in_5, R.id.check_in_6, R.id.check_in_7};
        for (int id : cells) {
            assertTrue(fragment.requireView().findViewById(id).isSelected());
        }
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.tv_sign_in_7_day).getVisibility());
    }

    private static View stateButton(TaskFragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_task);
        // Only the first row's button is read, so each test seeds exactly one task.
        return list.getChildAt(0).findViewById(R.id.tv_task_state);
    }

    // 待做的任务（应用写入的任务代码为空，走第一支：视频任务）→ 看视频红包弹窗
    @Test
    public void toDoTaskButtonOpensTheVideoRedPacket() {
        // the app seeds its tasks with blank codes (StepApplication.seedTaskData), so the one row has code ""
        db.getTaskDao().insert(new TaskEntity("", "t", "s", 0L, true, 5, 0, 0));
        TaskFragment fragment = TaskFragment.Companion.newInstance();
        AppCompatActivity activity = show(fragment);
        assertEquals(activity.getString(R.string.goto_do_task), ((TextView) stateButton(fragment)).getText().toString());
        stateButton(fragment).performClick();
        // The click commits the loading dialog asynchronously; executing pending transactions puts
        // it in getFragments.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
            .anyMatch(f -> f instanceof CommonRedPacketLoadingDialog));
    }

    // 已完成的任务 → 提示今日已完成
    @Test
    public void finishedTaskButtonSaysDoneToday() {
        // The last three values differ from the to-do row: 5, 5, 2 instead of 5, 0, 0. With this
        // row the button toasts instead of opening a dialog.
        db.getTaskDao().insert(new TaskEntity("", "t", "s", 0L, true, 5, 5, 2));
        TaskFragment fragment = TaskFragment.Companion.newInstance();
        AppCompatActivity activity = show(fragment);
        stateButton(fragment).performClick();
        assertEquals(activity.getString(R.string.has_finished_today), ShadowToast.getTextOfLatestToast());
    }

    // 今天已记过全部完成，同一天再来任务更新：连续天数不变（不被重置为 1）。
    // The streak is read before the record time is set: StepPrefs' blank keys put both under "".
    @Test
    public void sameDayUpdateKeepsTheFinishStreak() {
        db.getTaskDao().insert(new TaskEntity("", "t", "s", 0L, true, 5, 5, 2));
        TaskFragment fragment = TaskFragment.Companion.newInstance();
        show(fragment);
        // The streak text from the first load is the baseline that the same-day update must leave
        // unchanged.
        String before = text(fragment, R.id.tv_daily_task_finish_des);
        StepPrefs.getInstance().recordAdTime();
        // Calling updateTask directly delivers the event without going through EventBus.
        fragment.updateTask(new TaskUpdateEvent());
        assertEquals(before, text(fragment, R.id.tv_daily_task_finish_des));
    }
}
