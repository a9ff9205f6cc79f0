package lanrevan.com.hot.model

/**
 * A model used to provide gender name and code
 *
 * @param name gender name
 * @param code gender code
 */
data class Gender(
    val name: String,
    val code: Int
)
