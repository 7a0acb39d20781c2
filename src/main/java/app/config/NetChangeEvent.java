package app.config;

/** 网络变化 */
public class NetChangeEvent {
}
