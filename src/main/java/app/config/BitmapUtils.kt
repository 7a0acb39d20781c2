/*
 * Encodes a bitmap as PNG bytes; PNG is lossless, so the quality value 100 has no effect.
 */
package app.config

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/** 位图工具（微信分享缩略图） */
object BitmapUtils {
    /** 压成 PNG 字节；recycle 为 true 时随后回收位图 */
    @JvmStatic
    fun toByteArray(bitmap: Bitmap, recycle: Boolean): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        // The bitmap is recycled only after compress has written the bytes, so the returned array
        // stays valid.
        if (recycle) bitmap.recycle()
        return out.toByteArray()
    }
}
