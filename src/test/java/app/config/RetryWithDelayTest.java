package app.config;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;

// The region query and the activation poll of StepApplication retry through RetryWithDelay.
public class RetryWithDelayTest {

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void retriesTheGivenTimesAfterTheDelayThenPassesTheError() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        int[] tries = {0};
        TestObserver<Object> result = Observable.error(new IOException("offline"))
            .doOnSubscribe(d -> tries[0]++)
            .retryWhen(new RetryWithDelay(3, 1000))
            .test();

        clock.advanceTimeBy(2999, TimeUnit.MILLISECONDS);
        assertEquals(3, tries[0]);
        result.assertNoErrors();
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        assertEquals(4, tries[0]);
        result.assertError(IOException.class);
    }
}
