package com.pelvivel.step;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.pelvivel.step.app.StepApplication;
import com.pelvivel.step.data.DB;

import java.lang.reflect.Field;

import app.config.ContextHolder;
import app.config.GoalCalculator;
import app.config.StepPrefs;

/**
 * The tabs read StepApplication.getInstance() (strings, toasts), so a plain Application won't do;
 * StepApplication.onCreate itself stops at its blank preference keys (a boolean read where a long
 * was written, README). This one only sets up what the tabs read: the instance, ContextHolder,
 * StepPrefs, GoalCalculator, and an in-memory task DB (DB_Impl's own table SQL is blank).
 */
public class TabsTestApp extends StepApplication {
    @Override
    public void onCreate() {
        try {
            Field instance = StepApplication.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ContextHolder.init(this);
        StepPrefs.init(this);
        GoalCalculator.INSTANCE.init(this);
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
        DB.Companion.setInstance(Room.inMemoryDatabaseBuilder(this, DB.class)
            .openHelperFactory(taskTable).allowMainThreadQueries().build());
    }
}
