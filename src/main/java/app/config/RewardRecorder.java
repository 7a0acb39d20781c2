/*
 * Singleton that hands one recordReward call to ApiClient.send. It passes the device id, platform
 * group, transaction id and token straight through and handles no response.
 */
package app.config;

/**
 * 记录激励视频的奖励回调（上报服务器，不关心结果）
 */
public class RewardRecorder {

    private static final RewardRecorder INSTANCE = new RewardRecorder();

    public static RewardRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String deviceId, String adPlatformGroup, String transId, String token) {
        ApiClient.send(ApiClient.getInstance().getService().recordReward(deviceId, adPlatformGroup, transId, token));
    }
}
