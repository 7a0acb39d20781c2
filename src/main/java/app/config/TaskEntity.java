/*
 * Room entity for one step_task row, keyed by the non-null code. Every column is set through the
 * constructor, which the DAO's reads also use. Only progress and status have setters, so callers
 * change those on a fetched row and write it back through the DAO's update. getType, getTotal and
 * getState return the same values as getCode, getTarget and getStatus.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 任务表的一行（DB 的实体 StepTask，界面里的 TaskItem 都是这个类）。
 * code 为任务标识；target 为目标值（界面称 total）；status 0 未完成、1 可领取、2 已领取（界面称 state）。
 */
@Entity(tableName = "step_task")
public class TaskEntity {
    @PrimaryKey
    @NonNull
    private final String code;
    private final String title;
    private final String subtitle;
    private final long time;
    /**
     * Stored in the table as 1 or 0.
     */
    private final boolean active;
    private final int target;
    /**
     * Mutable so a fetched row can be changed in place. The DAO's reset sets this and status to 0
     * for every row.
     */
    private int progress;
    private int status;

    public TaskEntity(@NonNull String code, String title, String subtitle, long time, boolean active,
                      int target, int progress, int status) {
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
        this.time = time;
        this.active = active;
        this.target = target;
        this.progress = progress;
        this.status = status;
    }

    @NonNull
    public String getCode() { return code; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public long getTime() { return time; }
    public boolean isActive() { return active; }
    public int getTarget() { return target; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    // 界面（TaskAdapter）用的名字
    public String getType() { return code; }
    public int getTotal() { return target; }
    public int getState() { return status; }
}
