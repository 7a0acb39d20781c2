/*
 * Subclasses must implement both handleError, which accepts a null cause, and the function type's
 * invoke.
 */
package app.config

abstract class ThrowableHandler : (Throwable) -> Unit {
    public abstract fun handleError(cause: Throwable?)
}
