/*
 * Checks where GuideView places a custom guide view relative to its target, and that hide removes
 * the overlay again. The target is positioned by margins at (100, 200) with a size of 50×40 inside
 * a root attached to the window. The guide is then shown and the root is laid out at 1000×2000.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plain Application: the guide overlay needs only an Activity, not the app's own start.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuideViewTest {

  private static void layout(View root) {
    // Exact measure specs give the root a fixed 1000×2000 size, so child positions can be
    // predicted without a real screen.
    root.measure(
        View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1000, 2000);
  }

  @Test
  public void guideContentSitsBesideTheTargetByDirectionAndOffset() {
    // attached to a window, as on the screens (locations are window-relative)
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout root = new FrameLayout(activity);
    activity.setContentView(root, new ViewGroup.LayoutParams(1000, 2000));
    View target = new View(activity);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(50, 40);
    lp.leftMargin = 100;
    lp.topMargin = 200;
    root.addView(target, lp);
    View below = new View(activity);

    GuideView first = GuideView.builder(activity)
        .setTargetView(target).setCustomGuideView(below)
        .setDirection(GuideView.Direction.BOTTOM).setOffset(0, -20).build();
    first.show(root);
    // Layout runs after show, so the overlay that show added is also measured and positioned.
    layout(root);

    assertEquals(100, below.getLeft());
    // BOTTOM places the guide under the target. Its top is 200 plus the target's height of 40, and
    // the y offset of -20 brings it to 220. The x offset of 0 keeps its left edge at 100.
    assertEquals(200 + 40 - 20, below.getTop());

    first.hide();
    assertNull(first.getParent());
    // Only the target is left in the root, so hide removed the overlay and nothing else.
    assertEquals(1, root.getChildCount());
    assertSame(target, root.getChildAt(0));
  }
}
