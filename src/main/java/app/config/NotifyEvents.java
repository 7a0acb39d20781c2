/*
 * Both reward methods return AppConstants.getPlacementId for a red-packet type, and load() has an
 * empty body.
 */
package app.config;

/** 远程配置节点与激励广告位；与 AppConstants 是同一组常量 */
public class NotifyEvents extends AppConstants {

    /** 节点枚举随类加载就绪，无需另行读取 */
    public static void load() {
    }

    public static String rewardSid(int redPkgType) {
        return getPlacementId(redPkgType);
    }

    public static String getRewardAdSid(int redPkgType) {
        return getPlacementId(redPkgType);
    }
}
