package lanrevan.com.hot.model

/**
 * Model used to summarize info relative to a live or playback
 *
 * @param entity type of live
 * @param id live id
 * @param title live title
 * @param description live description
 * @param ambassadorName ambassador name
 * @param items description items
 * @param serverStartTime live start time according to server
 * @param serverEndTime live end time according to server
 * @param duration live duration
 * @param buttonText text of the button that accompanies the live summary
 * @param state live state
 * @param image live image
 */
data class LiveSummary(
    val entity: TrainingTabEntities,
    val id: Int,
    val title: String,
    val description: String,
    val ambassadorName: String,
    val items: List<String>,
    val serverStartTime: String,
    val serverEndTime: String?,
    val duration: Long,
    val buttonText: String,
    val state: LiveState,
    val image: Image
)
