package app.config;

/** 步数变化（与 StepUpdateEvent 是同一事件：计步服务发出，首页、任务页订阅） */
public class StepChangeEvent extends StepUpdateEvent {
}
