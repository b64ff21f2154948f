/*
 * Parcelable, mutable record tying one piece of content, which may be null, to a message id.
 */
package asp.lockmail.core.common.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MessagePart(
    var uniqueId: String,
    var content: String?,
    var messageId: Long
) : Parcelable
