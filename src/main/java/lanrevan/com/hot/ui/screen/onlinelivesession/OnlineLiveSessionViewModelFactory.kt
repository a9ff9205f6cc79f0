/*
 * Lets the view model provider build OnlineLiveSessionViewModel with the session and join info
 * from the intent; asking it for any other view model class throws IllegalArgumentException.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import lanrevan.com.hot.model.Join
import lanrevan.com.hot.model.TopPickItem

class OnlineLiveSessionViewModelFactory(
    private val liveSession: TopPickItem.LiveSession,
    private val vonage: Join.Info,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(OnlineLiveSessionViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return OnlineLiveSessionViewModel(
                liveSession,
                vonage,
            ) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
