/*
 * Each call to iterator() builds a new KeyedIterator over a fresh source iterator and keySelector.
 */
package app.config

class SourceKeyedIterable<out T, out K>(private val source: Sequence<T>, private val keySelector: (T) -> K) : Sequence<T> {
    override fun iterator(): Iterator<T> {
        return KeyedIterator(source.iterator(), keySelector)
    }
}
