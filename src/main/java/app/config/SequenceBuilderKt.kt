/*
 * Builds lazy iterators and sequences from suspending blocks. iterator creates a
 * SequenceBuilderImpl, creates the block as a coroutine with the impl as both receiver and
 * completion, and returns the impl. hasNext resumes that coroutine until it yields one value,
 * yields a non-empty iterator, or finishes, and next hands out what was buffered. The file-level
 * suppressions give access to internal standard-library members such as InlineOnly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlin.experimental.ExperimentalTypeInference::class)

package app.config

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.internal.InlineOnly

/**
 * Set while the coroutine runs; it stays set if the block throws, so later calls report "Iterator
 * has failed."
 */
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
    // The coroutine is only created here, not started; the first hasNext or next call runs the
    // block, and passing the impl as completion routes the block's end to resumeWith.
    iterator.setNextStep(block.createCoroutineUnintercepted(receiver = iterator, completion = iterator))
    return iterator
}

/**
 * Each call to iterator() on the returned sequence starts a fresh coroutine, so the block runs
 * again for every iteration.
 */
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

// iterator {} / sequence {} 的实现：协程每 yield 一次，迭代器取到一个值。
class SequenceBuilderImpl<T> : SequenceScope<T>(), Iterator<T>, Continuation<Unit> {
    private var state = STATE_NOT_READY
    private var nextValue: T? = null
    private var nextIterator: Iterator<T>? = null
    private var nextStep: Continuation<Unit>? = null

    fun setNextStep(step: Continuation<Unit>) {
        nextStep = step
    }

    override fun hasNext(): Boolean {
        while (true) {
            when (state) {
                // No value is buffered, so control falls through to resuming the coroutine below.
                STATE_NOT_READY -> {}
                STATE_MANY_NOT_READY ->
                    if (nextIterator!!.hasNext()) {
                        state = STATE_MANY_READY
                        return true
                    } else {
                        // The inner iterator is exhausted; it is dropped and the coroutine resumed
                        // to produce more.
                        nextIterator = null
                    }
                STATE_DONE -> return false
                STATE_READY, STATE_MANY_READY -> return true
                else -> throw exceptionalState()
            }
            // After resume returns, yield, yieldAll or resumeWith has replaced COLLECTING, and the
            // loop checks the new state.
            state = STATE_COLLECTING
            val step = nextStep!!
            // Cleared before resuming so the same continuation is never resumed twice.
            nextStep = null
            step.resume(Unit)
        }
    }

    override fun next(): T {
        when (state) {
            // With nothing buffered, nextNotReady runs hasNext to advance the coroutine first.
            STATE_NOT_READY, STATE_MANY_NOT_READY -> return nextNotReady()
            STATE_MANY_READY -> {
                state = STATE_MANY_NOT_READY
                return nextIterator!!.next()
            }
            STATE_READY -> {
                state = STATE_NOT_READY
                @Suppress("UNCHECKED_CAST")
                val result = nextValue as T
                // Cleared so the iterator does not keep a reference to a value it has already
                // returned.
                nextValue = null
                return result
            }
            else -> throw exceptionalState()
        }
    }

    private fun nextNotReady(): T {
        // hasNext leaves the state READY or MANY_READY when it returns true, so the recursive next
        // returns without further recursion.
        if (!hasNext()) throw NoSuchElementException() else return next()
    }

    private fun exceptionalState(): Throwable = when (state) {
        STATE_DONE -> NoSuchElementException()
        STATE_COLLECTING -> IllegalStateException("Iterator has failed.")
        else -> IllegalStateException("Unexpected state of the iterator: $state")
    }

    // Buffers the value, marks it ready and suspends; returning COROUTINE_SUSPENDED hands control
    // back to step.resume inside hasNext.
    override suspend fun yield(value: T) {
        nextValue = value
        state = STATE_READY
        return suspendCoroutineUninterceptedOrReturn { c ->
            nextStep = c
            COROUTINE_SUSPENDED
        }
    }

    override suspend fun yieldAll(iterator: Iterator<T>) {
        // An empty iterator returns without suspending, so the block simply continues; otherwise
        // MANY_READY is safe because hasNext was already true.
        if (!iterator.hasNext()) return
        nextIterator = iterator
        state = STATE_MANY_READY
        return suspendCoroutineUninterceptedOrReturn { c ->
            nextStep = c
            COROUTINE_SUSPENDED
        }
    }

    // getOrThrow rethrows an exception from the block to the hasNext caller before DONE is set,
    // leaving the state COLLECTING.
    override fun resumeWith(result: Result<Unit>) {
        result.getOrThrow()
        state = STATE_DONE
    }

    // An empty context: the block runs directly on the thread that calls hasNext or next.
    override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
