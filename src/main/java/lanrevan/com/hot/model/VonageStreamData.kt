/*
 * Gson-mapped stream payload that pairs a user with an alwaysFocus flag.
 */
package lanrevan.com.hot.model

import com.google.gson.annotations.SerializedName

data class VonageStreamData(
    @SerializedName("user") val user: User,
    @SerializedName("alwaysFocus") val alwaysFocus: Boolean
)
