/*
 * Sealed row model: a when over an AboutItem is exhaustive with these three kinds, each a data
 * class compared by value.
 */
package about

import android.net.Uri

/**
 * One row of an about section: a label with its value, a link, or a block of text.
 */
sealed class AboutItem {
    data class AboutTextItem(val label: String, val value: String) : AboutItem()
    data class AboutLinkItem(val label: String, val uri: Uri) : AboutItem()
    data class AboutContentItem(val content: String) : AboutItem()
}
