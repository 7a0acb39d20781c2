package app.config

/** DB 的 @Database 里的实体名，即任务表 TaskEntity */
typealias StepTask = TaskEntity
