/*
 * EmailAddress pairs a required mailbox with an optional display name, name parts, title and an
 * address book state. It parcels its five strings and then the state, and Creator reads them back
 * in the same order.
 */
package asp.lockmail.core.domain.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Only displayName and mailbox have no defaults. state defaults to AddressBookItemFlag(0).
 */
data class EmailAddress(
    var displayName: String?, var mailbox: String,
    var firstName:String? = null,var lastName:String? = null,var title:String? = null,
    var state: AddressBookItemFlag = AddressBookItemFlag(0)
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * There is no null marker here, so a caller such as Email's writer must always pass an
     * existing address.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(mailbox)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(title)
        state.writeToParcel(parcel,flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmailAddress> = Creator()
    }

    class Creator : Parcelable.Creator<EmailAddress> {
        /**
         * mailbox is read with !!, so a parcel whose second string is null makes this throw.
         */
        override fun createFromParcel(parcel: Parcel): EmailAddress {
            return EmailAddress(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),parcel.readString(),parcel.readString(),
                parcelableCreator<AddressBookItemFlag>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<EmailAddress?> {
            return arrayOfNulls(size)
        }
    }
}
