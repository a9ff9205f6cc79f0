/*
 * Carries one row's data to the bottom sheet inside the fragment arguments by parcelling. It also
 * serves as a HashMap key there, so two items are equal when all four fields are equal.
 */
package lanrevan.com.hot.verify

import android.os.Parcel
import android.os.Parcelable
import lanrevan.com.hot.widget.IconView

/**
 * Represents item in VerifyBottomSheet.
 * Contains VerifyType, name, value that will
 * be displayed and icon.
 *
 * @see VerifyBottomSheet
 * @see VerifyType
 * @see IconView.IconData
 *
 */
class VerifyItem(
    val type: VerifyType, val title: String, val value: String?, val icon: IconView.IconData
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Combines the four fields with multiplier 31 and counts a null value as 0. It must stay
     * consistent with equals, because VerifyBottomSheet looks rows up by item.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString(): String {
        return "VerifyItem(type=$type, title=$title, value=$value, icon=$icon)"
    }

    /**
     * The write order here must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(type, flags)
        dest.writeString(title)
        dest.writeString(value)
        dest.writeParcelable(icon, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is VerifyItem) {
            return type == other.type && title == other.title && value == other.value && icon == other.icon
        }

        return false
    }

    companion object CREATOR : Parcelable.Creator<VerifyItem> {
        override fun createFromParcel(parcel: Parcel): VerifyItem {
            // title is always written non-null, hence the !!. value may be null and is read back
            // as null.
            return VerifyItem(
                parcel.readParcelable<VerifyType>(VerifyItem::class.java.classLoader) as VerifyType,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readParcelable<IconView.IconData>(VerifyItem::class.java.classLoader) as IconView.IconData
            )
        }

        override fun newArray(size: Int): Array<VerifyItem?> {
            return arrayOfNulls(size)
        }

    }
}
