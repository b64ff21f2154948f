/*
 * Pairs a Uri with filename, unsigned byte size and optionally loaded bytes.
 */
package asp.lockmail.core.common.models

import android.net.Uri

data class File(
    var uri: Uri,
    var filename: String,
    var sizeInBytes: UInt,
    var data: ByteArray?
)
