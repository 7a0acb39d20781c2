/*
 * Implements StepTaskDao directly on Room's runtime classes. The constructor builds an insert
 * adapter, an update adapter and a shared reset statement, all on the same RoomDatabase. Insert
 * and update fill their statements through bindAll. Each write runs in its own transaction. Both
 * reads go through query, which maps each cursor row to a TaskEntity. Three things must stay in
 * the same order: the column list in the SQL strings, the bind indexes in bindAll and the
 * TaskEntity constructor arguments.
 */
package app.config;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** StepTaskDao 的实现（Room 生成代码的写法） */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StepTaskDaoImpl implements StepTaskDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TaskEntity> __insertionAdapterOfTaskEntity;

    private final EntityDeletionOrUpdateAdapter<TaskEntity> __updateAdapterOfTaskEntity;

    private final SharedSQLiteStatement __preparedStmtOfReset;

    public StepTaskDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTaskEntity = new EntityInsertionAdapter<TaskEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR IGNORE makes inserting an existing code a no-op, so that row's saved progress
                // and status are kept.
                return "INSERT OR IGNORE INTO `step_task` (`code`,`title`,`subtitle`,`time`,`active`,`target`,`progress`,`status`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, TaskEntity entity) {
                // Binds indexes 1 to 8 in the order of the column list above.
                bindAll(statement, entity);
            }
        };
        this.__updateAdapterOfTaskEntity = new EntityDeletionOrUpdateAdapter<TaskEntity>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // All eight columns, code included, are set from the entity, and the ninth
                // placeholder picks the row by that same code. If no row has that code, nothing is
                // updated. OR ABORT fails the statement on a constraint violation.
                return "UPDATE OR ABORT `step_task` SET `code` = ?,`title` = ?,`subtitle` = ?,`time` = ?,`active` = ?,`target` = ?,`progress` = ?,`status` = ? WHERE `code` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, TaskEntity entity) {
                bindAll(statement, entity);
                // Index 9 is the WHERE code = ? placeholder, bound after the eight SET values.
                statement.bindString(9, entity.getCode());
            }
        };
        // SharedSQLiteStatement lets reset reuse one compiled statement between acquire and
        // release.
        this.__preparedStmtOfReset = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "UPDATE step_task SET progress = 0, status = 0";
            }
        };
    }

    // Index order is 1 code, 2 title, 3 subtitle, 4 time, 5 active, 6 target, 7 progress, 8
    // status. code is bound directly because TaskEntity marks it @NonNull. A null title or
    // subtitle becomes SQL NULL.
    private static void bindAll(SupportSQLiteStatement statement, TaskEntity entity) {
        statement.bindString(1, entity.getCode());
        if (entity.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getTitle());
        }
        if (entity.getSubtitle() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getSubtitle());
        }
        statement.bindLong(4, entity.getTime());
        // active is stored as 1 or 0, and query reads any nonzero value back as true.
        statement.bindLong(5, entity.isActive() ? 1 : 0);
        statement.bindLong(6, entity.getTarget());
        statement.bindLong(7, entity.getProgress());
        statement.bindLong(8, entity.getStatus());
    }

    @Override
    public void insert(final TaskEntity task) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The work commits only if setTransactionSuccessful runs. An exception skips that call,
        // and endTransaction then rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTaskEntity.insert(task);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final TaskEntity task) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The affected-row count returned by handle is discarded, so updating a code with no
            // row gives no signal.
            __updateAdapterOfTaskEntity.handle(task);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void reset() {
        __db.assertNotSuspendingTransaction();
        // The outer finally releases the statement even if the transaction fails, so the shared
        // statement can be acquired again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfReset.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfReset.release(_stmt);
        }
    }

    @Override
    public List<TaskEntity> getAll() {
        // No arguments are bound; query releases the statement when it is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM step_task", 0);
        return query(_statement);
    }

    @Override
    public TaskEntity findByCode(final String code) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM step_task WHERE code = ? LIMIT 1", 1);
        // A null code binds SQL NULL, and code = NULL never matches, so the result is empty and
        // null is returned.
        if (code == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, code);
        }
        final List<TaskEntity> _result = query(_statement);
        // LIMIT 1 on the primary key gives at most one row; no row gives null.
        return _result.isEmpty() ? null : _result.get(0);
    }

    private List<TaskEntity> query(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        // The cursor is read in place rather than copied, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once per query, and a missing column throws.
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Sized to the row count. An empty table gives an empty list, never null.
            final List<TaskEntity> _result = new ArrayList<TaskEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new TaskEntity(
                    _cursor.getString(_cursorIndexOfCode),
                    _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
                    _cursor.isNull(_cursorIndexOfSubtitle) ? null : _cursor.getString(_cursorIndexOfSubtitle),
                    _cursor.getLong(_cursorIndexOfTime),
                    _cursor.getInt(_cursorIndexOfActive) != 0,
                    _cursor.getInt(_cursorIndexOfTarget),
                    _cursor.getInt(_cursorIndexOfProgress),
                    _cursor.getInt(_cursorIndexOfStatus)));
            }
            return _result;
        } finally {
            // The cursor is closed and the RoomSQLiteQuery is released even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @NonNull
    public static List<Class<?>> getConverters() {
        // The list is empty because every column maps to a primitive or a String.
        return Collections.emptyList();
    }
}
