/*
 * Describes a type parameter for reflection: its name, upper bounds, declared variance and whether
 * it is reified.
 */
package app.config

import kotlin.reflect.KClassifier as Classifier
import kotlin.reflect.KType as BoundType
import kotlin.reflect.KVariance as ReflectedType

@SinceKotlin("1.1")
interface TypeParameter : Classifier {

    public val name: String

    public val upperBounds: List<BoundType>

    public val variance: ReflectedType

    val isReified: Boolean
}
