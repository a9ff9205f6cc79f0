/*
 * For retryWhen, each upstream error becomes either a timer, whose tick makes retryWhen
 * resubscribe, or the final error once the retries are used up. The retry count is created inside
 * apply, so separate apply calls do not share it.
 */
package shared.core.util;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * For retryWhen: retries after delayMs, up to maxRetries times (-1: without end). With backoff the
 * delay doubles on each retry, up to maxDelayMs.
 */
public class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {

    private final int maxRetries;
    private final int delayMs;
    private final boolean backoff;
    private final int maxDelayMs;

    public RetryWithDelay(int maxRetries, int delayMs) {
        this(maxRetries, delayMs, false, delayMs);
    }

    public RetryWithDelay(int maxRetries, int delayMs, boolean backoff, int maxDelayMs) {
        this.maxRetries = maxRetries;
        this.delayMs = delayMs;
        this.backoff = backoff;
        this.maxDelayMs = maxDelayMs;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        // The count sits in a one-element array so the lambda can change it.
        int[] retries = {0};
        return errors.flatMap(error -> {
            // With maxRetries 3, the first three errors each get a timer and the fourth is passed
            // on, ending the stream.
            if (maxRetries != -1 && retries[0] >= maxRetries) {
                return Flowable.error(error);
            }
            long delay = delayMs;
            if (backoff) {
                // The shift is capped at 20 to keep the long from overflowing; with delayMs 500
                // and maxDelayMs 4000 the delays are 500, 1000, 2000, 4000, 4000.
                delay = Math.min((long) delayMs << Math.min(retries[0], 20), maxDelayMs);
            }
            // The count goes up only after the delay is computed, so the first retry uses shift 0,
            // which is the plain delay.
            retries[0]++;
            return Flowable.timer(delay, TimeUnit.MILLISECONDS);
        });
    }
}
