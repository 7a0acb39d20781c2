package app.config;

/** 组件登记方（AccountCallback 的构造参数） */
public class ServiceBuilder {
}
