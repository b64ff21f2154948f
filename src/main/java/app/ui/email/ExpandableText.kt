/*
 * Text in collapsed or extended form; both forms expose their string through text.
 */
package app.ui.email

sealed class ExpandableText (val text: String){
    data class Collapsed(val collapsedText: String) : ExpandableText(collapsedText)
    data class Extended(val extendedText: String) : ExpandableText(extendedText)
}
