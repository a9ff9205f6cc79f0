/*
 * Describes one walkthrough page: a title, a caption and the key of an image resource. Gson fills
 * it from JSON, and as a Parcelable it can be passed between Android components.
 */
package lanrevan.com.hot.ui.screen.walkthrough

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WalkThroughItem(@field:SerializedName("title") val title: String,
                           @field:SerializedName("caption") val caption: String,
                           @field:SerializedName("imageRes") val imageRes: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order title, caption, imageRes, and createFromParcel must read
     * them back in that same order.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(title)
        parcel.writeString(caption)
        parcel.writeString(imageRes)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalkThroughItem> = object : Parcelable.Creator<WalkThroughItem> {
            override fun createFromParcel(`in`: Parcel): WalkThroughItem {
                // Each !! throws if the parcel returns a null string, so a parcel missing a field
                // fails here rather than later.
                return WalkThroughItem(`in`.readString()!!, `in`.readString()!!, `in`.readString()!!)
            }

            override fun newArray(size: Int): Array<WalkThroughItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
