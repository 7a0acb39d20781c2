package app.config;

/** 任务状态变化 */
public class TaskUpdateEvent {
}
