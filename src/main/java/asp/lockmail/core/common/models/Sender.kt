/*
 * Parcelable, mutable sender record: two mailboxes, optional name parts, nullable display name,
 * license end.
 */
package asp.lockmail.core.common.models

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
data class Sender(
    var mailbox: String,
    var firstName: String = "",
    var lastName: String = "",
    var title: String? = null,
    var displayName: String?,
    var secondaryMailbox: String,
    var licenseEnd: Date
) : Parcelable
