/*
 * Converts dp to pixels and defers work until a view has been laid out.
 */
package app.config;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

/** 尺寸换算与布局回调。 */
public final class DisplayUtils {

  private DisplayUtils() {}

  public static int dp2px(Context context, int dp) {
    // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.75, 1 dp gives 3.25, so
    // 3 px.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  /** View 已有宽度时立即执行，否则在下一次布局完成后执行一次。 */
  public static void waitForLayout(final View view, final Runnable action) {
    if (view.getWidth() > 0) {
      action.run();
      return;
    }
    view.getViewTreeObserver()
        .addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                // The listener is removed before the action runs, so the action fires on one
                // layout pass only.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
              }
            });
  }
}
