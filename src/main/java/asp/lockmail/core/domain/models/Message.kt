/*
 * Holds one message's stored metadata as mutable fields; uid, flags and verified have no defaults,
 * so every caller must pass them.
 */
package asp.lockmail.core.domain.models

import java.util.Date

data class Message(
    var id: Long? = 0,
    var uid: Long,
    var sequenceNumber: Int ? = null,
    var size: Int ? = null,
    var flags: Int?,
    var originalFlags: Int ? = null,
    var customFlags: String ? = null,
    var modSeqValue: Int ? = null,
    var headerId: Long? = null,
    var folderId: Long ? = 0,
    var fetchDate: Date ? = null,
    var verified: Int?
)
