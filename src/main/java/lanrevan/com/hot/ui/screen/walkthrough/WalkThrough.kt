/*
 * Holds the list of Build entries that Gson reads from the "builds" key; equality, hashing and
 * text form all depend on that list alone.
 */
package lanrevan.com.hot.ui.screen.walkthrough

import com.google.gson.annotations.SerializedName

class WalkThrough {
    @SerializedName("builds")
    val builds: List<Build>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is WalkThrough && builds == other.builds
    }

    override fun hashCode(): Int {
        return builds?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "WalkThrough(builds=$builds)"
    }
}
