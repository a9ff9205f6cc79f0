/*
 * Each Observable or Single emitter call happens only if the subscriber has not yet disposed, so a
 * callback that arrives late is dropped. For errors this keeps a late onError from going on to
 * RxJava's global error handler.
 */
package shared.core.util.helpers;

import io.reactivex.ObservableEmitter;
import io.reactivex.SingleEmitter;

/**
 * Emits only to emitters that are not disposed yet.
 */
public class RxEmitters {

    public static <T> void emitNext(ObservableEmitter<T> emitter, T value) {
        if (!emitter.isDisposed()) {
            emitter.onNext(value);
        }
    }

    public static <T> void emitComplete(ObservableEmitter<T> emitter) {
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    public static <T> void emitError(ObservableEmitter<T> emitter, Throwable error) {
        if (!emitter.isDisposed()) {
            emitter.onError(error);
        }
    }

    public static <T> void emitSingleSuccess(SingleEmitter<T> emitter, T value) {
        // The check covers only disposal; a Single still takes just one success or error.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(value);
        }
    }

    public static <T> void emitSingleError(SingleEmitter<T> emitter, Throwable error) {
        if (!emitter.isDisposed()) {
            emitter.onError(error);
        }
    }
}
