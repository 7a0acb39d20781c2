package app.config

/** 地区查询结果 */
class RegionInfo(val city: String = "", val areaName: String = "")
