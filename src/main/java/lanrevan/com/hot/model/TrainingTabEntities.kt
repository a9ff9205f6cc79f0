/*
 * Maps each training tab entity to the lowercase string code it carries in value, and turns such a
 * code back into its entity through getValue.
 */
package lanrevan.com.hot.model

enum class TrainingTabEntities(val value: String) {
    LIVE_SESSION_UPCOMING("upcoming"),
    LIVE_SESSION_PLAYBACK("playback"),
    LIVE_GROUP("livegroup"),
    LIVE_SESSION("livesession"),
    LIVE_CLASS("liveclass"),
    ALL("all"),
    PROGRAM("program"),
    WORKOUT("workout");

    companion object {
        /**
         * The match is exact and case-sensitive, so "livegroup" gives LIVE_GROUP while "LiveGroup"
         * or any unknown code throws IllegalArgumentException instead of falling back to a
         * default.
         */
        fun getValue(string: String): TrainingTabEntities {
            return when (string) {
                LIVE_SESSION_UPCOMING.value -> LIVE_SESSION_UPCOMING
                LIVE_SESSION_PLAYBACK.value -> LIVE_SESSION_PLAYBACK
                LIVE_GROUP.value -> LIVE_GROUP
                LIVE_SESSION.value -> LIVE_SESSION
                LIVE_CLASS.value -> LIVE_CLASS
                ALL.value -> ALL
                PROGRAM.value -> PROGRAM
                WORKOUT.value -> WORKOUT
                else -> throw IllegalArgumentException("Input string is not a sample entity (string: $string)")
            }
        }
    }
}
