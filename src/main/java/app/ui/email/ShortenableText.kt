/*
 * Same collapsed or extended shape as ExpandableText, kept as a separate type for the CC label.
 */
package app.ui.email

sealed class ShortenableText(val text: String) {
    data class Collapsed(val collapsedText: String) : ShortenableText(collapsedText)
    data class Extended(val extendedText: String) : ShortenableText(extendedText)
}
