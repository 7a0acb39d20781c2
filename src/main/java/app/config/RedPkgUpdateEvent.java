package app.config;

/** 红包余额变化 */
public class RedPkgUpdateEvent {
}
