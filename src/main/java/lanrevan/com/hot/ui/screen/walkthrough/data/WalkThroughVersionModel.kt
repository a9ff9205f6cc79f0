/*
 * Gson shape of the stored list of completed walk-through versions.
 */
package lanrevan.com.hot.ui.screen.walkthrough.data

import com.google.gson.annotations.SerializedName

data class WalkThroughVersionModel(
    @SerializedName("versions") val versions: MutableList<String>
)
