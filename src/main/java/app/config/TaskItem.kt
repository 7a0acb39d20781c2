package app.config

/** 任务列表（TaskAdapter）里的名字，即任务表 TaskEntity */
typealias TaskItem = TaskEntity
