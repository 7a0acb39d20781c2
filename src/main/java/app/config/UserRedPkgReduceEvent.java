package app.config;

/** 红包余额减少 */
public class UserRedPkgReduceEvent {
}
