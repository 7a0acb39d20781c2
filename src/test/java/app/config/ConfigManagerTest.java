/*
 * Checks ConfigManager.applyConfig against ExperimentHelper. A blank payload returns false. A JSON
 * payload is routed by node name into that node's experiment config and leaves other nodes alone.
 * Each test calls ExperimentHelper.init first so it starts from the state init sets.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.pelvivel.step.app.SkippedStart;

// applyConfig picks the channel's sub-object through StepApplication.isChannelBlocked(), which reads
// AppPrefs opened on StepApplication.getInstance(): a StepApplication is needed, and its own start
// stops at blank hidden keys (README), so SkippedStart.App.
@RunWith(RobolectricTestRunner.class)
@Config(application = SkippedStart.App.class)
public class ConfigManagerTest {

  // 下发的配置按节点名找到 ExperimentHelper 中该节点的配置并写入字段；空配置不处理
  @Test
  public void appliedConfigFillsTheExperimentOfItsNode() {
    ExperimentHelper.init();
    assertFalse(ConfigManager.applyConfig("", true));
    // 所有配置键都是隐藏串（空串）：渠道子对象和字段都在 "" 下
    assertTrue(ConfigManager.applyConfig("{\"\":{\"RED_PKG_RISK\":{\"\":3}}}", true));
    assertEquals(3, ExperimentHelper.getConfig(AppConstants.ConfigKeys.RED_PKG_RISK).count);
    // HIGH_RISK is not in the payload, so its count stays at zero.
    assertEquals(0, ExperimentHelper.getConfig(AppConstants.ConfigKeys.HIGH_RISK).count);
  }

  // 节点的值不是 JSON 对象时跳过它，不崩溃，后面的节点照常写入
  @Test
  public void nodeThatIsNoObjectIsSkipped() {
    ExperimentHelper.init();
    // HIGH_RISK holds a plain number and comes before RED_PKG_RISK in the payload.
    assertTrue(ConfigManager.applyConfig("{\"\":{\"HIGH_RISK\":3,\"RED_PKG_RISK\":{\"\":5}}}", true));
    assertEquals(5, ExperimentHelper.getConfig(AppConstants.ConfigKeys.RED_PKG_RISK).count);
  }
}
