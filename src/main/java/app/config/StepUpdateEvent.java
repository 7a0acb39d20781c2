package app.config;

/** 步数变化 */
public class StepUpdateEvent {
}
