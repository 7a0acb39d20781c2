/*
 * Thin entry point over Glide. with() wraps the RequestManager for a context. Every load overload
 * starts a Drawable request, sets its model, and returns it as an ImageRequestBuilder, so chained
 * calls keep size() and applyOptions(). asGif() starts a GIF request in the same way and leaves
 * the model for a later load call.
 */
package app.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

/** 图片加载入口：交给 Glide，load 的结果是 {@link ImageRequestBuilder}。 */
public final class ImageLoader {

  private final RequestManager requestManager;

  private ImageLoader(RequestManager requestManager) {
    this.requestManager = requestManager;
  }

  @NonNull
  public static ImageLoader with(@NonNull Context context) {
    // Glide.with ties the requests to the lifecycle of the given context, or of the whole
    // application when an application context is passed.
    return new ImageLoader(Glide.with(context));
  }

  @NonNull
  public ImageRequestBuilder<GifDrawable> asGif() {
    // Passing GifDrawable.class keeps the builder's type parameter in line with
    // requestManager.asGif().
    return new ImageRequestBuilder<>(GifDrawable.class, requestManager.asGif());
  }

  @NonNull
  private ImageRequestBuilder<Drawable> asDrawable() {
    // Drawable.class matches the transcode type of requestManager.asDrawable(), and it is what the
    // generic parameter of the returned builder rests on.
    return new ImageRequestBuilder<>(Drawable.class, requestManager.asDrawable());
  }

  @NonNull
  public ImageRequestBuilder<Drawable> load(@Nullable String url) {
    return asDrawable().load(url);
  }

  @NonNull
  public ImageRequestBuilder<Drawable> load(@DrawableRes @Nullable Integer resId) {
    // The Integer overload makes Glide treat the value as an Android resource id rather than a
    // generic model.
    return asDrawable().load(resId);
  }

  @NonNull
  public ImageRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
    return asDrawable().load(bitmap);
  }

  @NonNull
  public ImageRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
    return asDrawable().load(drawable);
  }

  @NonNull
  public ImageRequestBuilder<Drawable> load(@Nullable Uri uri) {
    return asDrawable().load(uri);
  }

  @NonNull
  public ImageRequestBuilder<Drawable> load(@Nullable File file) {
    return asDrawable().load(file);
  }

  @NonNull
  public ImageRequestBuilder<Drawable> load(@Nullable Object model) {
    // Chosen when the caller's static type is Object. Glide then picks a model loader from the
    // runtime class.
    return asDrawable().load(model);
  }
}
