package asp.lockmail.core.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class EmailFlag(val rawValue: Int): Parcelable {
    companion object Factory {
        val EmailFlagNone = EmailFlag(0)
        val EmailFlagSeen = EmailFlag(1)
        val EmailFlagAnswered = EmailFlag(2)
        val EmailFlagFlagged = EmailFlag(4)
        val EmailFlagDeleted = EmailFlag(8)
        val EmailFlagDraft = EmailFlag(16)
        val EmailFlagMDNSent = EmailFlag(32)
        val EmailFlagForwarded = EmailFlag(64)
        val EmailFlagSubmitPending = EmailFlag(128)
        val EmailFlagSubmitted = EmailFlag(256)
    }

    /**
     * Equality is by rawValue only; hashCode is not overridden, so equal flags may hash
     * differently.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is EmailFlag) return false
        return (other.rawValue == rawValue)
    }

    /**
     * True only when every bit of flag is set; EmailFlagNone (0) is therefore always contained.
     */
    fun contains(flag: EmailFlag): Boolean {
        return ((rawValue and flag.rawValue) == flag.rawValue)
    }

}
