/*
 * Declares im0 as another name for StringDecoder, plus a Glide cache key built from any value.
 */
package app.config

import com.bumptech.glide.load.Key
import java.security.MessageDigest

/** 隐藏字符串入口的另一个名字，同 [StringDecoder]。 */
typealias im0 = StringDecoder

/** 缓存签名：按所给对象（可为空）区分。 */
class ValueKey(private val value: Any?) : Key {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The disk key uses toString, so null hashes as the text null, and values with equal
        // strings share disk entries.
        messageDigest.update(value.toString().toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is ValueKey && other.value == value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "ValueKey{value=$value}"
}
