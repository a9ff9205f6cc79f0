/*
 * Marks a session as main or side channel; toString gives the label used in log lines.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession

sealed class SessionChannel {
    object MainChannel: SessionChannel()
    object SideChannel: SessionChannel()

    override fun toString(): String {
        return when(this) {
            MainChannel -> "Main"
            SideChannel -> "Side"
        }
    }
}
