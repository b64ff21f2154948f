/*
 * Pairs an inline attachment's uri with the name shown for it.
 */
package asp.lockmail.core.domain.models

import android.net.Uri

data class DisplayedInlineAttachment(
    var uri: Uri,
    var name: String
)
