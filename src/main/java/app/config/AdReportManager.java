/*
 * Eager singleton that sends ad-show reports through ApiClient.send, which drops every response
 * and failure. The client is looked up on each call, so a later setBaseUrl change applies.
 */
package app.config;

/**
 * 广告展示上报（上报服务器，不关心结果）
 */
public class AdReportManager {

    private static final AdReportManager INSTANCE = new AdReportManager();

    public static AdReportManager getInstance() {
        return INSTANCE;
    }

    public void reportAdShow(String deviceId, String price, String source, String ruleId) {
        ApiClient.send(ApiClient.getInstance().getService().reportAdShow(deviceId, price, source, ruleId));
    }
}
