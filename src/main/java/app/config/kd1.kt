package app.config

/** 集合取最大值。 */
object kd1 {
    /** 最大的元素；集合为空时抛出 [NoSuchElementException]。 */
    @JvmStatic
    fun <T : Comparable<T>> a3(items: Iterable<T>): T = items.max()

    /** 最大的元素；集合为空时为 null。 */
    @JvmStatic
    fun <T : Comparable<T>> r2(items: Iterable<T>): T? = items.maxOrNull()
}
