/*
 * Glide request options under their own subclass type, so Glide's chained option methods return
 * ImageOptions. transitionEnabled() also returns this, so it can sit anywhere in a chain.
 */
package app.config;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;

/** 图片请求选项：Glide 的请求选项，另记是否要过渡动画（由 {@link ImageRequestBuilder#applyOptions} 使用）。 */
public class ImageOptions extends BaseRequestOptions<ImageOptions> {

  private boolean transitionEnabled;

  @NonNull
  public ImageOptions transitionEnabled(boolean enabled) {
    transitionEnabled = enabled;
    return this;
  }

  /**
   * Package-private, so only code in this package reads the flag.
   */
  boolean isTransitionEnabled() {
    return transitionEnabled;
  }
}
