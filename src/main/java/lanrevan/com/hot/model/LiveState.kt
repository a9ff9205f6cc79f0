/*
 * Enumerates the five states a live or playback can be in.
 */
package lanrevan.com.hot.model

enum class LiveState {
    PLAYBACK, NOT_STARTED, LIVE, FINISHED_NO_PLAYBACK, INVALID_TIME
}
