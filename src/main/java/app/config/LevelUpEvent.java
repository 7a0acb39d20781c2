package app.config;

/** 等级提升 */
public class LevelUpEvent {
}
