/*
 * Glide listener bound to one drawable resource id. It logs failed loads with that id and Glide's
 * exception, and it never consumes an event.
 */
package app.config;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** 图片加载监听：失败时记下是哪张资源图，结果仍交给 Glide 处理。 */
public class ImageLoadListener implements RequestListener<Drawable> {

  /**
   * Used only to name the resource in the failure log line.
   */
  private final int resId;

  public ImageLoadListener(@DrawableRes int resId) {
    this.resId = resId;
  }

  @Override
  public boolean onLoadFailed(
      @Nullable GlideException e,
      @Nullable Object model,
      @NonNull Target<Drawable> target,
      boolean isFirstResource) {
    Logger.log("image load failed: " + resId + " " + e);
    // Returning false lets Glide carry on with its normal failure handling, such as showing an
    // error placeholder on the target.
    return false;
  }

  @Override
  public boolean onResourceReady(
      @NonNull Drawable resource,
      @NonNull Object model,
      Target<Drawable> target,
      @NonNull DataSource dataSource,
      boolean isFirstResource) {
    // Returning false lets Glide deliver the loaded resource to the target as usual.
    return false;
  }
}
