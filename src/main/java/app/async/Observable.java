/*
 * Source that pushes values of type T to a subscribed RxJava Observer.
 */
package app.async;

import io.reactivex.Observer;

public interface Observable<T> {

    void subscribe(Observer<? super T> observer);
}
