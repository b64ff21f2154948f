/*
 * Header values for display; each To and CC label comes with a flag saying whether it can be
 * extended.
 */
package app.ui.email

data class DisplayedEmailHeader(
    val from: String,
    val toLabel: ExpandableText,
    val canExtendTo: Boolean,
    val ccLabel: ShortenableText?,
    val canExtendCC: Boolean,
    val subject: String,
    val date: String
)
