/*
 * Holds one message attachment: name, type, byte size, nullable content as a uri or bytes, and
 * optional key and ids. It is parcelable.
 */
package asp.lockmail.core.domain.models

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Attachment(
    var name: String,
    var type: String,
    var sizeInBytes: UInt,
    var isLogFile: Boolean,
    var uri: Uri?,
    var data: ByteArray?,
    var encKey: String? = null,
    var uniqueId: String? = null,
    var messageId: Long?
) : Parcelable
