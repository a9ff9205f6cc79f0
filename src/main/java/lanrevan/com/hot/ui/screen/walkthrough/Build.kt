/*
 * Carries a walkthrough's heading, its pages and a version string, read from JSON by Gson through
 * the SerializedName keys and passed between screens as a Parcelable. writeToParcel and
 * createFromParcel must handle the fields in the same order: heading, item count, then a presence
 * flag and, when set, an item for each entry, and finally the version.
 */
package lanrevan.com.hot.ui.screen.walkthrough

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Build(
        @SerializedName("heading")
        val heading: String?,
        @SerializedName("items")
        val items: List<WalkThroughItem?>,
        @SerializedName("version")
        val version: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(heading)
        parcel.writeInt(items.size)
        // Each item is preceded by a flag telling whether it is present
        for (item in items) {
            if (item != null) {
                parcel.writeInt(1)
                item.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel lookups
     * use.
     */
    companion object CREATOR : Parcelable.Creator<Build> {
        override fun createFromParcel(parcel: Parcel): Build {
            val heading = parcel.readString()
            // Every item takes at least its presence flag, so the count cannot exceed what is left
            var count = parcel.readInt().coerceIn(0, parcel.dataAvail() / 4)
            val items = ArrayList<WalkThroughItem?>(count)
            while (count > 0) {
                // A nonzero flag hands the parcel to WalkThroughItem's creator, which must read
                // exactly what item.writeToParcel wrote.
                items.add(if (parcel.readInt() != 0) WalkThroughItem.CREATOR.createFromParcel(parcel) else null)
                count--
            }
            val version = parcel.readString()
            // The version is declared non-null, so writeToParcel always writes a string here and
            // the non-null assertion holds for parcels this class wrote.
            return Build(heading, items, version!!)
        }

        override fun newArray(size: Int): Array<Build?> {
            return arrayOfNulls(size)
        }
    }
}
