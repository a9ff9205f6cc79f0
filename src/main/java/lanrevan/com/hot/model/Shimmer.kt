package lanrevan.com.hot.model

/**
 * Model used to identify a shimmer item
 *
 * @param id shimmer item id
 */
data class Shimmer(
    val id: Int
)
