/*
 * A bit set of e-mail flags in which each constant is a distinct power of two, so flags combine by
 * OR-ing their raw values. Being Parcelable, it can be written to a Parcel.
 */
package asp.lockmail.core.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class EmailFlag(val rawValue: Int): Parcelable {
    companion object Factory {
        val emailFlagNone = EmailFlag(0)
        val emailFlagSeen = EmailFlag(1)
        val emailFlagAnswered = EmailFlag(2)
        val emailFlagFlagged = EmailFlag(4)
        val emailFlagDeleted = EmailFlag(8)
        val emailFlagDraft = EmailFlag(16)
        val emailFlagMDNSent = EmailFlag(32)
        val emailFlagForwarded = EmailFlag(64)
        val emailFlagSubmitPending = EmailFlag(128)
        val emailFlagSubmitted = EmailFlag(256)
    }

    /**
     * Equality is by rawValue only; hashCode is derived from rawValue, so equal flags hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is EmailFlag) return false
        return (other.rawValue == rawValue)
    }

    override fun hashCode(): Int {
        return rawValue
    }

    /**
     * True only if every bit of flag is set here. For example, rawValue 5 contains
     * emailFlagFlagged (5 and 4 = 4) but not emailFlagAnswered, and any value contains
     * emailFlagNone.
     */
    fun contains(flag: EmailFlag): Boolean {
        return ((rawValue and flag.rawValue) == flag.rawValue)
    }

}
