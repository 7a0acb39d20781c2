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

/** 图片加载入口：交给 Glide，load 的结果是 {@link DownloadListener}。 */
public final class ImageLoader {

  private final RequestManager requestManager;

  private ImageLoader(RequestManager requestManager) {
    this.requestManager = requestManager;
  }

  @NonNull
  public static ImageLoader with(@NonNull Context context) {
    return new ImageLoader(Glide.with(context));
  }

  @NonNull
  public DownloadListener<GifDrawable> asGif() {
    return new DownloadListener<>(GifDrawable.class, requestManager.asGif());
  }

  @NonNull
  private DownloadListener<Drawable> asDrawable() {
    return new DownloadListener<>(Drawable.class, requestManager.asDrawable());
  }

  @NonNull
  public DownloadListener<Drawable> load(@Nullable String url) {
    return asDrawable().load(url);
  }

  @NonNull
  public DownloadListener<Drawable> load(@DrawableRes @Nullable Integer resId) {
    return asDrawable().load(resId);
  }

  @NonNull
  public DownloadListener<Drawable> load(@Nullable Bitmap bitmap) {
    return asDrawable().load(bitmap);
  }

  @NonNull
  public DownloadListener<Drawable> load(@Nullable Drawable drawable) {
    return asDrawable().load(drawable);
  }

  @NonNull
  public DownloadListener<Drawable> load(@Nullable Uri uri) {
    return asDrawable().load(uri);
  }

  @NonNull
  public DownloadListener<Drawable> load(@Nullable File file) {
    return asDrawable().load(file);
  }

  @NonNull
  public DownloadListener<Drawable> load(@Nullable Object model) {
    return asDrawable().load(model);
  }
}
