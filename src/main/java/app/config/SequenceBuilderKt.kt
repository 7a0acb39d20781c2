@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.config

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.internal.InlineOnly

private const val STATE_COLLECTING = 5

private const val STATE_DONE = 4

private const val STATE_MANY_NOT_READY = 3

private const val STATE_MANY_READY = 2

private const val STATE_NOT_READY = 1

private const val STATE_READY = 0

@Deprecated(
        message = "Use 'iterator { }' function instead.",
        replaceWith = ReplaceWith(expression = "iterator(builderAction)", imports = []),
        level = DeprecationLevel.ERROR
)
@InlineOnly
@SinceKotlin(version = "1.3")
private inline fun <T> legacyIterator(@BuilderInference noinline builderAction: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
    return iterator(builderAction)
}

@Deprecated(
        message = "Use 'sequence { }' function instead.",
        replaceWith = ReplaceWith(imports = [], expression = "sequence(builderAction)"),
        level = DeprecationLevel.ERROR
)
@InlineOnly
@SinceKotlin(version = "1.3")
private inline fun <T> legacySequence(@BuilderInference noinline builderAction: suspend SequenceScope<T>.() -> Unit): Sequence<T> {
    return object : Sequence<T> {
        override fun iterator(): Iterator<T> {
            return iterator(builderAction)
        }
    }
}

@SinceKotlin(version = "1.3")
fun <T> iterator(@BuilderInference block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
    val iterator = SequenceBuilderImpl<T>()
    iterator.setNextStep(block.createCoroutineUnintercepted(receiver = iterator, completion = iterator))
    return iterator
}

@SinceKotlin(version = "1.3")
fun <T> sequence(@BuilderInference block: suspend SequenceScope<T>.() -> Unit): Sequence<T> {
    return object : Sequence<T> {
        override fun iterator(): Iterator<T> {
            return iterator(block)
        }
    }
}

@Deprecated(
        message = "Use SequenceScope class instead.",
        replaceWith = ReplaceWith(imports = [], expression = "SequenceScope<T>"),
        level = DeprecationLevel.ERROR
)
typealias legacyScope<T> = SequenceScope<T>
