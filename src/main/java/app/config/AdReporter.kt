package app.config

/** 广告展示上报，即 AdReportManager */
typealias AdReporter = AdReportManager
