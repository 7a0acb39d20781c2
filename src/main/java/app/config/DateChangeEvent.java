package app.config;

/** 换日 */
public class DateChangeEvent {
}
