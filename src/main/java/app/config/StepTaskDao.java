/*
 * Room DAO for the step_task table, keyed by task code. insert leaves an existing row alone,
 * update rewrites a row chosen by code, reset zeroes every task's progress and status, and getTask
 * simply calls findByCode.
 */
package app.config;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface StepTaskDao {
    /** 已有同 code 的任务时保留原行（进度不被重置） */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(TaskEntity task);

    @Query("SELECT * FROM step_task")
    List<TaskEntity> getAll();

    /**
     * Returns null when no row has that code.
     */
    @Query("SELECT * FROM step_task WHERE code = :code LIMIT 1")
    TaskEntity findByCode(String code);

    default TaskEntity getTask(String code) {
        return findByCode(code);
    }

    @Update
    void update(TaskEntity task);

    /** 新的一天：所有任务进度与状态清零 */
    @Query("UPDATE step_task SET progress = 0, status = 0")
    void reset();
}
