/*
 * Lists every toolbar action. RichEditorToolbar maps each value to one view and uses the three
 * companion groups to uncheck the other alignment, header or list choices when one is tapped.
 */
package asp.lockmail.customs.richeditortoolbar

enum class RichEditorToolbarItem {
    Undo,
    Redo,
    Bold,
    Italic,
    Subscript,
    Superscript,
    Header1,
    Header2,
    Header3,
    Header4,
    Header5,
    Header6,
    TextColor,
    TextBackgroundColor,
    Underline,
    Strikethrough,
    OrderedList,
    UnorderedList,
    AlignLeft,
    AlignCenter,
    AlignRight,
    Indent,
    Outdent,
    Link,
    Image,
    Quote,
    Audio,
    Video,
    Youtube;

    fun isAlign(): Boolean {
        return alignItems.contains(this)
    }

    fun isHeader(): Boolean {
        return headerItems.contains(this)
    }

    fun isList(): Boolean {
        return listItems.contains(this)
    }

    companion object {
        /**
         * Each getter builds a new list on every access, so each of the is-checks above allocates
         * a list per call.
         */
        val alignItems: List<RichEditorToolbarItem>
            get() = listOf(AlignLeft, AlignCenter, AlignRight)
        val headerItems: List<RichEditorToolbarItem>
            get() = listOf(Header1, Header2, Header3, Header4, Header5, Header6)
        val listItems: List<RichEditorToolbarItem>
            get() = listOf(OrderedList, UnorderedList)
    }
}
