// 替身（stand-in）：FunAdSdk 内部的广告内容信息 RippedAd，不是真正的 SDK。调用方只用作类型；替身从不产生它。
package com.fun.ad.sdk.internal.api.ripper;

public class RippedAd {
}
