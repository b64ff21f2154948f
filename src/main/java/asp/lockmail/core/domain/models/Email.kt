/*
 * Email holds one message's metadata, recipients, flags, optional attachments and body, and writes
 * itself into an Android Parcel one field at a time. Creator reads the fields back in exactly the
 * same order, so the writer and the reader must change together. A nullable field is written as an
 * int marker, 0 for null and 1 for present, followed by its value. A list is written as its count
 * followed by its elements. Nested addresses, flags and attachments are written and read by their
 * own parcel writer and creator.
 */
package asp.lockmail.core.domain.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import java.util.Date

data class Email (
    var id: Long?,
    var uid: Long,
    var sender: EmailAddress,
    var receiver: List<EmailAddress>,
    var cc: List<EmailAddress>?,
    var date: Date,
    var subject: String,
    var hasAttachment: Boolean,
    var flags: EmailFlag,
    var attachments: List<Attachment>?,
    var content: String?,
    var messageId: String,
    var verified:Int?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes below is the wire format that createFromParcel reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id writes only the marker 0. A present id writes 1 and then the long.
        if(id==null)parcel.writeInt(0)else{
            parcel.writeInt(1)
            parcel.writeLong(id!!)
        }
        parcel.writeLong(uid)
        sender.writeToParcel(parcel, flags)

        // The count goes first so that the reader's repeat knows how many addresses follow.
        parcel.writeInt(receiver.count())
        receiver.forEach { it.writeToParcel(parcel, flags) }
        // The marker keeps a null cc apart from an empty one: null writes [0], while an empty list
        // writes [1, 0].
        cc.also{
            if (it==null)parcel.writeInt(0) else{
                parcel.writeInt(1)
                parcel.writeInt(it.count())
                it.forEach {it.writeToParcel(parcel, flags)}
            }
        }
        // The date goes in as a Serializable, and the reader casts it back to Date.
        parcel.writeSerializable(date)
        parcel.writeString(subject)
        parcel.writeInt(if(hasAttachment) 1 else 0)
        // The explicit this selects the flags property, because the flags parameter shadows it.
        this.flags.writeToParcel(parcel, flags)
        attachments.also{
            if (it==null)parcel.writeInt(0)
            else{
                parcel.writeInt(1)
                parcel.writeInt(it.count())
                attachments!!.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        // content has no marker, because writeString accepts null and readString returns it.
        parcel.writeString(content)
        parcel.writeString(messageId)
        verified.also{
            if(it==null)parcel.writeInt(0)
            else{
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Email> = Creator()
    }

    class Creator : Parcelable.Creator<Email> {
        override fun createFromParcel(parcel: Parcel): Email {
            // Kotlin evaluates the arguments left to right, so each read lines up with the
            // matching write in writeToParcel.
            return Email(
                    parcel.readInt().let { if (it==0) null else parcel.readLong() },
                    parcel.readLong(),
                    EmailAddress.CREATOR.createFromParcel(parcel),
                    mutableListOf<EmailAddress>().apply {
                        repeat(parcel.readInt()){
                            add(EmailAddress.CREATOR.createFromParcel(parcel))}
                    },
                    parcel.readInt().let{
                        // A marker of 0 rebuilds cc as null, not as an empty list.
                        if(it==0) null else {
                            val tmp=mutableListOf<EmailAddress>()
                            repeat(parcel.readInt()){
                                tmp.add(EmailAddress.CREATOR.createFromParcel(parcel))}
                            tmp
                        }
                    },
                    parcel.readSerializable() as Date,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcelableCreator<EmailFlag>().createFromParcel(parcel),
                    parcel.readInt().let{
                        // A marker of 1 is followed by the count, then that many attachments read
                        // through Attachment's own creator.
                        if(it==0) null else {
                            val tmp=mutableListOf<Attachment>()
                            repeat(parcel.readInt())
                            {tmp.add(parcelableCreator<Attachment>().createFromParcel(parcel))}
                            tmp
                        }
                    },
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt().let { if (it==0) null else parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<Email?> {
            return arrayOfNulls(size)
        }
    }
}
