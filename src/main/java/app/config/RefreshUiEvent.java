package app.config;

/** 刷新界面 */
public class RefreshUiEvent {
}
