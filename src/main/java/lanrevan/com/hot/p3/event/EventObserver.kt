/*
 * Unwraps each observed Event and calls the callback with its content only the first time it is
 * read.
 */
package lanrevan.com.hot.p3.event

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event
            ?.getContentIfNotHandled()
            ?.run { onEventUnhandledContent(this) }
    }
}
