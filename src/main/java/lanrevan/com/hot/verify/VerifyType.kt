/*
 * Defines the two kinds of detail a row can verify, each a single shared instance behind a private
 * constructor. Writing to a parcel stores the marker int 1, and reading returns that same
 * instance. A type therefore keeps its identity through fragment arguments, which
 * VerifyItem.equals and toString rely on.
 */
package lanrevan.com.hot.verify

import android.os.Parcel
import android.os.Parcelable

sealed class VerifyType: Parcelable {
    class PhoneType private constructor(): VerifyType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object CREATOR: Parcelable.Creator<PhoneType> {
            val PHONE = PhoneType()
            override fun createFromParcel(parcel: Parcel): PhoneType? {

                val value = parcel.readInt()

                // A marker of 0 yields null, and any other value maps to the shared PHONE
                // instance.
                val type = if (value == 0) {
                    null
                } else {
                    PHONE
                }

                return type
            }

            override fun newArray(size: Int): Array<PhoneType?> {
                return arrayOfNulls(size)
            }

        }
    }

    class EmailType private constructor(): VerifyType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object CREATOR: Parcelable.Creator<EmailType> {
            val EMAIL = EmailType()
            override fun createFromParcel(parcel: Parcel): EmailType? {

                val value = parcel.readInt()

                // Same rule as for PhoneType: 0 yields null, and any other value yields EMAIL.
                val type = if (value == 0) {
                    null
                } else {
                    EMAIL
                }

                return type
            }

            override fun newArray(size: Int): Array<EmailType?> {
                return arrayOfNulls(size)
            }

        }
    }

    /**
     * Matches against the two singletons. The else branch throws for any instance that is neither
     * of them.
     */
    override fun toString(): String = when (this) {
        PhoneType.PHONE -> "phone"
        EmailType.EMAIL -> "email"
        else -> throw NoWhenBranchMatchedException()
    }
}
