/*
 * retryWhen function that maps each upstream error either to a delayed timer, which makes the
 * source resubscribe, or to the error itself once the retry budget is used up.
 */
package app.config;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** retryWhen 用：出错后隔 delayMillis 毫秒重试，最多 maxRetries 次，之后把错误交下去 */
public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delayMillis;
    /**
     * The count belongs to the instance and is never reset. Reusing one instance across
     * subscriptions shares a single budget.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(error -> {
            // Example: with maxRetries 2, the first two errors each wait delayMillis and
            // resubscribe, and the third error passes downstream.
            if (++retryCount <= maxRetries) {
                return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
            }
            return Observable.error(error);
        });
    }
}
