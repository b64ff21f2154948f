/*
 * Plain data holder for a message header. receivedDate and userAgent default to null, so callers
 * may omit them.
 */
package asp.lockmail.core.domain.models

import java.util.Date

data class Header(
        var id: Long,
        var messageId: String,
        var sentDate: Date,
        var receivedDate: Date? = null,
        var sender: String,
        var subject: String,
        var userAgent: String? = null)
