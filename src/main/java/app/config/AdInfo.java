package app.config;

// 广告信息；调用方只用作回调参数类型
public class AdInfo {
}
