/*
 * Holds a set of optional callbacks, one typed value listener and a lateinit state, so callers can
 * register, read and clear them. Each callback has a setter that takes a non-null lambda and an
 * Unchecked variant that also accepts null. That lets one callback be removed on its own, while
 * clearListeners nulls all seven at once. The holder only stores the lambdas; calling them is up
 * to whoever reads them.
 */
package app.config

class CallbackHolder<T> {
    /**
     * Must be assigned before it is first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var state: ValueState<T>
    @JvmField var onStart: (() -> Unit)? = null
    @JvmField var progressListener: ((Int, String?) -> Unit)? = null
        @JvmField var onCancel: (() -> Unit)? = null
        @JvmField var onComplete: (() -> Unit)? = null
        @JvmField var onRetry: (() -> Unit)? = null
        @JvmField var onDismiss: (() -> Unit)? = null
        @JvmField var valueListener: ((T) -> Unit)? = null
        var active: Boolean = false

        fun clearListeners() {
            valueListener = null;
            onStart = null;
            progressListener = null;
            onCancel = null;
            onComplete = null;
            onRetry = null;
            onDismiss = null
        }

        fun getOnStart() = onStart;
        fun getOnCancel() = onCancel;
        fun getProgressListener() = progressListener;
        fun getOnRetry() = onRetry;
        fun getOnDismiss() = onDismiss;
        fun getOnComplete() = onComplete;
        fun getValueListener() = valueListener

        fun setOnStart(block: () -> Unit) {
            onStart = block
        }

        fun setOnCancel(block: () -> Unit) {
            onCancel = block
        }

        fun setProgressListener(listener: (Int, String?) -> Unit) {
            progressListener = listener
        }

        fun setOnRetry(block: () -> Unit) {
            onRetry = block
        }

        fun setOnDismiss(block: () -> Unit) {
            onDismiss = block
        }

        fun setOnComplete(block: () -> Unit) {
            onComplete = block
        }

        fun setValueListener(listener: ((T) -> Unit)) {
            valueListener = listener
        }


    fun setOnStartUnchecked(block: (() -> Unit)?) {
        onStart = block
    }

    fun setOnCancelUnchecked(block: (() -> Unit)?) {
        onCancel = block
    }

    fun setProgressListenerUnchecked(listener: ((Int, String?) -> Unit)?) {
        progressListener = listener
    }

    fun setOnRetryUnchecked(block: (() -> Unit)?) {
        onRetry = block
    }

    fun setOnDismissUnchecked(block: (() -> Unit)?) {
        onDismiss = block
    }

    fun setOnCompleteUnchecked(block: (() -> Unit)?) {
        onComplete = block
    }

    fun setValueListenerUnchecked(listener: ((T) -> Unit)?) {
        valueListener = listener
    }
}
