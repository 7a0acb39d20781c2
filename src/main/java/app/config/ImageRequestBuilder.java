/*
 * Subclass of Glide's RequestBuilder. The overridden load and diskCacheStrategy methods cast
 * super's result back to this class, so chains started by ImageLoader keep size() and
 * applyOptions() available. Every cast here assumes that the parent method returns an object whose
 * runtime class is this subclass. A plain RequestBuilder at that point would raise
 * ClassCastException.
 */
package app.config;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;

/**
 * 图片请求（{@link ImageLoader#with} 之后的 load 结果），即 Glide 的 {@link RequestBuilder}，
 * 链式调用的返回值保持本类型。
 */
public class ImageRequestBuilder<T> extends RequestBuilder<T> {

  ImageRequestBuilder(@NonNull Class<T> transcodeClass, @NonNull RequestBuilder<?> other) {
    // Glide's protected constructor copies the other builder's settings under the new transcode
    // class.
    super(transcodeClass, other);
  }

  /** 指定加载尺寸（Glide 的 override）。 */
  @SuppressWarnings("unchecked")
  @NonNull
  public ImageRequestBuilder<T> size(int width, int height) {
    // Glide's override sets the target width and height in pixels. It returns the base options
    // type, hence the cast.
    return (ImageRequestBuilder<T>) override(width, height);
  }

  /** 应用 {@link ImageOptions}；开启过渡时加淡入。 */
  @SuppressWarnings({"unchecked", "rawtypes"})
  @NonNull
  public RequestBuilder<T> applyOptions(@NonNull ImageOptions options) {
    // apply merges the options' settings into this request. The declared result is the plain
    // RequestBuilder, so size() and the overrides here are not reachable on it without a cast.
    RequestBuilder<T> request = apply(options);
    if (options.isTransitionEnabled()) {
      // The raw cast lets the Drawable-typed cross-fade options be passed for any T. The rawtypes
      // and unchecked suppressions above cover this cast.
      request = request.transition((TransitionOptions) DrawableTransitionOptions.withCrossFade());
    }
    return request;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public ImageRequestBuilder<T> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (ImageRequestBuilder<T>) super.diskCacheStrategy(strategy);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public ImageRequestBuilder<T> load(@Nullable Object model) {
    return (ImageRequestBuilder<T>) super.load(model);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public ImageRequestBuilder<T> load(@Nullable Bitmap bitmap) {
    return (ImageRequestBuilder<T>) super.load(bitmap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public ImageRequestBuilder<T> load(@Nullable Drawable drawable) {
    return (ImageRequestBuilder<T>) super.load(drawable);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public ImageRequestBuilder<T> load(@Nullable String string) {
    return (ImageRequestBuilder<T>) super.load(string);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public ImageRequestBuilder<T> load(@Nullable Uri uri) {
    return (ImageRequestBuilder<T>) super.load(uri);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public ImageRequestBuilder<T> load(@Nullable File file) {
    return (ImageRequestBuilder<T>) super.load(file);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  public ImageRequestBuilder<T> load(@Nullable Integer resourceId) {
    return (ImageRequestBuilder<T>) super.load(resourceId);
  }
}
