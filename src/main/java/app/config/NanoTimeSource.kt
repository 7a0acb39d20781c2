/*
 * Provides a TimeSource whose readings are System.nanoTime() values, which the base class treats
 * as nanoseconds when measuring elapsed durations.
 */
package app.config

import kotlin.time.AbstractLongTimeSource
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.TimeSource

@SinceKotlin("1.3")
@ExperimentalTime
object NanoTimeSource : AbstractLongTimeSource(DurationUnit.NANOSECONDS), TimeSource {
    override fun read(): Long = System.nanoTime()
    override fun toString(): String = "TimeSource(System.nanoTime())"
}
