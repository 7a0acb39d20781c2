/*
 * Lazily filters an iterator so that each key yields only its first element.
 */
package app.config

/** 只给出键（由 [keySelector] 取得）未出现过的元素。 */
class KeyedIterator<T, K>(private val source: Iterator<T>, private val keySelector: (T) -> K) : AbstractIterator<T>() {
    /**
     * Holds the keys of every element returned so far. It grows by one per distinct key and relies
     * on the equals and hashCode of K.
     */
    private val observed = HashSet<K>()

    override fun computeNext() {
        while (source.hasNext()) {
            val next = source.next()
            // add returns false for a key already seen, so that element is skipped. Example: with
            // a length selector over "a", "ab", "b", only "a" and "ab" are returned.
            if (observed.add(keySelector(next))) {
                setNext(next)
                return
            }
        }
        done()
    }
}
