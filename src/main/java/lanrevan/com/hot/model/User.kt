package lanrevan.com.hot.model

import com.google.gson.annotations.SerializedName

/**
 * Model describing a user
 *
 * @param id User id
 * @param name User name
 * @param profilePicture User profile picture
 */
data class User(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("profile_picture") val profilePicture: String,
)
