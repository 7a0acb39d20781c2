package app.config

@SinceKotlin("1.1")
interface TypeParameter : Classifier {

    public val name: String

    public val upperBounds: List<BoundType>

    public val variance: ReflectedType

    val isReified: Boolean
}
