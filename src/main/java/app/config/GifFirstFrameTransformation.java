/*
 * Applies a Bitmap transformation to an animated GIF by running it once on the GIF's first frame.
 * It then hands both the wrapped transformation and the transformed frame to the GifDrawable,
 * which applies them to its frames. The input GIF resource itself is returned rather than a new
 * one. Equality, hash and disk-cache key all come from the wrapped transformation, so two
 * instances wrapping equal transformations share Glide cache entries.
 */
package app.config;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public class GifFirstFrameTransformation implements Transformation<GifDrawable> {

    private final Transformation<Bitmap> wrappedTransformation;

    public GifFirstFrameTransformation(Transformation<Bitmap> wrapped) {
        // A null wrapped transformation fails here through checkNotNull, not later inside
        // transform.
        this.wrappedTransformation = Preconditions.checkNotNull(wrapped);
    }

    @NonNull
    @Override
    public Resource<GifDrawable> transform(@NonNull Context ctx,
                                           @NonNull Resource<GifDrawable> in,
                                           int outW,
                                           int outH) {
        GifDrawable drawable = in.get();
        BitmapPool pool = Glide.get(ctx).getBitmapPool();
        Bitmap firstFrame = drawable.getFirstFrame();
        // The first frame is wrapped with the Glide bitmap pool so that recycling it returns the
        // bitmap to that pool.
        Resource<Bitmap> frameResource = new BitmapResource(firstFrame, pool);
        Resource<Bitmap> transformed = wrappedTransformation.transform(ctx, frameResource, outW, outH);
        // The frame resource is recycled only when the wrapped transformation returned a different
        // resource; if it returned the same one, its bitmap is still read on the next lines.
        if (!frameResource.equals(transformed)) {
            frameResource.recycle();
        }
        Bitmap bmp = transformed.get();
        drawable.setFrameTransformation(wrappedTransformation, bmp);
        // Returns the input unchanged because the drawable was updated in place.
        return in;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GifFirstFrameTransformation) {
            GifFirstFrameTransformation other = (GifFirstFrameTransformation) obj;
            return wrappedTransformation.equals(other.wrappedTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return wrappedTransformation.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // Delegating the cache key means the same wrapped transformation yields the same key
        // whether applied to bitmaps or GIFs.
        wrappedTransformation.updateDiskCacheKey(digest);
    }
}
