/*
 * Builds image requests for an ImageView from a resource id, Bitmap, Drawable, Uri, File, URL
 * string, GIF data or any object, then loads the result into the receiver view. Most loaders
 * follow the same path: a fresh ImageOptions goes through the caller's setupOptionsBlock, the
 * request may get DiskCacheStrategy.AUTOMATIC, and the returned options are applied. A placeholder
 * is then attached when one is given, and a ValueKey built from the source becomes the request
 * signature before into(this) starts the load. Loaders that offer a placeholder default it to
 * createPlaceholder(), which hands out a copy of one shared shimmer drawable.
 */
package app.config

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.pelvivel.step.drawable.Shimmer
import java.io.File

/**
 * One shimmer drawable is created with the file's top-level state and shared by every caller; it
 * auto-starts a 600 ms animation with alpha from 0 to 1 and no tilt.
 */
private val shimmerPlaceholder = ShimmerDrawable().apply {
    setShimmer(
        Shimmer.Builder()
            .setDuration(600L)
            .setMinAlpha(0f)
            .setMaxAlpha(1f)
            .setIntensity(0.8f)
            .setDropoff(0.4f)
            .setHighlightColor(Color.parseColor(im0.a("")))
            .setTilt(0f)
            .setAutoStart(true)
            .build()
    )
}

/**
 * The resource id itself is the signature, so two calls with the same id produce the same key. The
 * placeholder default is evaluated only when the caller omits it, so passing null skips both the
 * placeholder and the hardware-layer change made by createPlaceholder.
 */
@JvmOverloads
inline fun ImageView.loadResIdWithOptions(
    context: Context,
    @DrawableRes resId: Int,
    diskCacheEnabled: Boolean = false,
    placeholder: Drawable? = createPlaceholder(),
    setupOptionsBlock: ImageOptions.() -> ImageOptions = { this },
) {
    val imageOptions = ImageOptions()
    var imageRequest = ImageLoader.with(context).load(resId)

    // When false, no disk cache strategy is set here, and whatever the loader uses by default
    // applies.
    if (diskCacheEnabled) {
        imageRequest = imageRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    // setupOptionsBlock runs on the fresh options and may return another instance; only its return
    // value is applied.
    imageRequest.applyOptions(setupOptionsBlock(imageOptions)).let {
        placeholder?.let { p -> it.placeholder(p) }
        it.signature(ValueKey(resId))
    }.into(this)
}

/**
 * Same flow as loadResIdWithOptions, with the Bitmap as both source and signature key; a null
 * bitmap is passed on unchanged.
 */
@JvmOverloads
inline fun ImageView.loadBitmapWithOptionsAndDefaults(
    context: Context,
    bitmap: Bitmap?,
    diskCacheEnabled: Boolean = false,
    placeholder: Drawable? = createPlaceholder(),
    setupOptionsBlock: ImageOptions.() -> ImageOptions = { this },
) {
    val imageOptions = ImageOptions()
    var imageRequest = ImageLoader.with(context).load(bitmap)

    if (diskCacheEnabled) {
        imageRequest = imageRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    imageRequest.applyOptions(setupOptionsBlock(imageOptions)).let {
        placeholder?.let { p -> it.placeholder(p) }
        it.signature(ValueKey(bitmap))
    }.into(this)
}

/**
 * Same flow with a Drawable source; the Drawable object is wrapped as the signature.
 */
@JvmOverloads
inline fun ImageView.loadDrawableWithOptionsAndDefaults(
    context: Context,
    drawable: Drawable?,
    diskCacheEnabled: Boolean = false,
    placeholder: Drawable? = createPlaceholder(),
    setupOptionsBlock: ImageOptions.() -> ImageOptions = { this },
) {
    val imageOptions = ImageOptions()
    var imageRequest = ImageLoader.with(context).load(drawable)

    if (diskCacheEnabled) {
        imageRequest = imageRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    imageRequest.applyOptions(setupOptionsBlock(imageOptions)).let {
        placeholder?.let { p -> it.placeholder(p) }
        it.signature(ValueKey(drawable))
    }.into(this)
}

/**
 * Same flow with a Uri as source and signature.
 */
@JvmOverloads
inline fun ImageView.loadUriWithOptionsAndDefaults(
    context: Context,
    uri: Uri?,
    diskCacheEnabled: Boolean = false,
    placeholder: Drawable? = createPlaceholder(),
    setupOptionsBlock: ImageOptions.() -> ImageOptions = { this },
) {
    val imageOptions = ImageOptions()
    var imageRequest = ImageLoader.with(context).load(uri)

    if (diskCacheEnabled) {
        imageRequest = imageRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    imageRequest.applyOptions(setupOptionsBlock(imageOptions)).let {
        placeholder?.let { p -> it.placeholder(p) }
        it.signature(ValueKey(uri))
    }.into(this)
}

/**
 * Same flow with a File as source and signature.
 */
@JvmOverloads
inline fun ImageView.loadFileWithOptionsAndDefaults(
    context: Context,
    file: File?,
    diskCacheEnabled: Boolean = false,
    placeholder: Drawable? = createPlaceholder(),
    setupOptionsBlock: ImageOptions.() -> ImageOptions = { this },
) {
    val imageOptions = ImageOptions()
    var imageRequest = ImageLoader.with(context).load(file)

    if (diskCacheEnabled) {
        imageRequest = imageRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    imageRequest.applyOptions(setupOptionsBlock(imageOptions)).let {
        placeholder?.let { p -> it.placeholder(p) }
        it.signature(ValueKey(file))
    }.into(this)
}

/**
 * Same flow with a URL string; the string is the signature, so the same URL maps to the same key.
 */
inline fun ImageView.loadUrlWithOptionsAndDefaults(
    context: Context,
    url: String?,
    diskCacheEnabled: Boolean = false,
    placeholder: Drawable? = createPlaceholder(),
    setupOptionsBlock: ImageOptions.() -> ImageOptions = { this },
) {
    val imageOptions = ImageOptions()
    var imageRequest = ImageLoader.with(context).load(url)

    if (diskCacheEnabled) {
        imageRequest = imageRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    imageRequest.applyOptions(setupOptionsBlock(imageOptions)).let {
        placeholder?.let { p -> it.placeholder(p) }
        it.signature(ValueKey(url))
    }.into(this)
}

/**
 * Loads content into the target by using the loader
 *
 * @param context          The [Context]
 * @param url              The url of a file to load
 * @param crossFade        If true crossFade is applied for the request, false otherwise
 * @param diskCacheEnabled If you want it to be cached on the disk
 */
@JvmOverloads
inline fun ImageView.loadUrlWithTransitionOptionsAndDefaults(
    context: Context,
    url: String?,
    crossFade: Boolean = false,
    diskCacheEnabled: Boolean = false,
    placeholder: Drawable? = createPlaceholder(),
    setupOptionsBlock: ImageOptions.() -> ImageOptions = { this },
) {
    // Cross-fade picks the downsampling: true enables the transition with
    // DownsampleStrategy.DEFAULT, and false leaves it disabled with FIT_CENTER. Because
    // setupOptionsBlock runs afterwards on these options, the caller can still override either
    // choice.
    val imageOptions = ImageOptions().transitionEnabled(crossFade).let {

        if (crossFade) {
            it.downsample(DownsampleStrategy.DEFAULT)
        } else {
            it.downsample(DownsampleStrategy.FIT_CENTER)
        }

    }
    var imageRequest = ImageLoader.with(context).load(url)

    if (diskCacheEnabled) {
        imageRequest = imageRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    imageRequest.applyOptions(setupOptionsBlock(imageOptions)).let {
        placeholder?.let { p -> it.placeholder(p) }
        it.signature(ValueKey(url))
    }.into(this)
}

/**
 * imageRequestLambda edits the raw request before the options are applied, which is where callers
 * add settings such as a disk cache strategy, since this loader takes no diskCacheEnabled flag.
 * The placeholder has no default, and null means none.
 */
@JvmOverloads
inline fun ImageView.loadAnyWithTransitionOptions(
    context: Context,
    data: Any?,
    placeholder: Drawable?,
    imageRequestLambda:
    ImageRequestBuilder<Drawable>.()
    -> ImageRequestBuilder<Drawable> = { this },
    setupOptionsBlock: ImageOptions.() -> ImageOptions = { this },

    ) {
    val imageOptions = ImageOptions()

    ImageLoader.with(context).load(data).let(imageRequestLambda).applyOptions(
        setupOptionsBlock(imageOptions)
    ).let {

        placeholder?.let { p -> it.placeholder(p) }

        it.signature(ValueKey(data))
    }.into(this)
}

/**
 * Display an image that is gif from any data
 */
@JvmOverloads
inline fun ImageView.loadGifWithTransitionOptions(
    context: Context,
    data: Any?,
    setupOptionsBlock: ImageOptions.() -> ImageOptions = { this },
) {
    // The request is switched to GIF decoding before load, so the options and signature apply to
    // the GIF request; no placeholder is set.
    val imageOptions = ImageOptions()

    ImageLoader.with(context).asGif().load(data).applyOptions(setupOptionsBlock(imageOptions))
        .signature(ValueKey(data)).into(this)
}

// ===================================================
// HELPER METHODS
// ===================================================
fun ImageView.createPlaceholder(): Drawable {
    // Switches the receiver to a hardware layer on every call, including when this function runs
    // as a default argument.
    setLayerType(View.LAYER_TYPE_HARDWARE, Paint())

    val placeholder = shimmerPlaceholder
    // newDrawable gives each view its own Drawable instance built from the shimmer's constant
    // state, so bounds and callbacks stay per view; without a constant state, the shared instance
    // itself is returned.
    return placeholder.constantState?.newDrawable() ?: placeholder
}
